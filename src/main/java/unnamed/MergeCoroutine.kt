/*
 * Keeps a handler, sources and keys, and passes them with each execute call's flow and value to
 * MergeUtils.merge.
 */
package unnamed

internal class MergeCoroutine(private val handler: Handler, private val sources: List<Any?>, private val keys: Set<Any?>) {
    suspend fun execute(flow: Upstream, value: Any?): Any? {
        return MergeUtils.merge(sources, keys, handler, flow, value)
    }
}
