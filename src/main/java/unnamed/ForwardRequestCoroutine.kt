/*
 * Sends the request's target URL through the owner holder's client transport.
 */
package unnamed

class ForwardRequestCoroutine(
    private val owner: RequestOwner,
    private val request: RequestSource
) {
    suspend fun run() {
        val holder = owner.holder
        // Throws ClassCastException unless request is a Request.
        val url = (request as Request).target.url
        holder.client.transport.send(url)
    }
}
