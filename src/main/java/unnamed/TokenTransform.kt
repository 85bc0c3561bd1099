/*
 * Packs each value with the same item and token into a Triple, in the order item, token, value.
 */
package unnamed

/** Tags each primary value of [item] with the [token] fetched for it. */
class TokenTransform(private val item: TrackedItem, private val token: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? = Triple(item, token, value)
}
