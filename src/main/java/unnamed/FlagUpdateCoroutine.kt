/*
 * Casts the request to FlagValue and dispatches its value through owner.dispatcher.
 */
package unnamed

class FlagUpdateCoroutine(
    private val owner: FlagOwner,
    private val request: FlagRequest
) {
    suspend fun run() {
        val req = request as FlagValue
        owner.dispatcher.dispatch(req.value)
    }
}
