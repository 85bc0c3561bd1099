package unnamed

/**
 * Loads a value from the store and maps it with [transform].
 */
class MapWithSuspendLambda(
	private val transform: (Any?) -> Any?,
	private val owner: ValueSource,
	private val name: String
) {
	suspend operator fun invoke(): Any? {
		// Throws ClassCastException unless owner is a KeyValueStore.
		val value = (owner as KeyValueStore).load(name)
		return transform(value)
	}
}
