package unnamed

/**
 * Suspends until the source has finished collecting into action.
 */
internal class CoroutineSend(private val source: Flow, private val action: SendAction) {
    suspend fun execute() {
        source.collect(action)
    }
}
