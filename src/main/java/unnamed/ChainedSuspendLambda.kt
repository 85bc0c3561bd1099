/*
 * Runs the stored suspend block on the value held by the previous result.
 */
package unnamed

internal class ChainedSuspendLambda(
    private val block: suspend (Any?) -> Any?,
    private val prev: HandlerResult
) {

    suspend fun run(
    ): Any? {
        return block(prev.value)
    }
}
