package unnamed

import kotlin.reflect.typeOf

// Answers an "Expect" request header when the request announces a body.
internal class ExpectContinueHandler(
    private val connection: ServerCall,
    private val sender: ScopedWorker,
    private val responseChannel: Cancellable,
) : suspend (HandlerScope, Any?) -> Unit {

    /**
     * Only requests that announce a body on HTTP/1.1 or later get an answer here; all others pass
     * through untouched.
     */
    override suspend fun invoke(scope: HandlerScope, subject: Any?) {
        val request = connection.request
        val version = ProtocolVersion.parse((connectionPointOf(request) as ConnectionPoint).version)
        val headers = connection.request.headers.get("Expect")?.lowercase()
        val contentLength = request.headers.get("Content-Length")?.toLong()
        val hasTransfer = request.headers.get("Transfer-Encoding") != null
        // Any Transfer-Encoding value counts as a body, but a Content-Length of 0 does not; a
        // non-numeric Content-Length throws NumberFormatException.
        val bodyPresent = hasTransfer || contentLength != null && contentLength > 0L
        if (headers != null && version != ProtocolVersion.HTTP_1_0 && bodyPresent) {
            // The header is lowercased first. Any expectation except 100-continue gets 417 and
            // stops handling here.
            if (headers != "100-continue") {
                val status = StatusCode.EXPECTATION_FAILED
                val statusType = try {
                    typeOf<StatusCode>()
                } catch (e: Throwable) {
                    null
                }
                connection.respond(status, TypeDescriptor(StatusCode::class, statusType))
                return
            } else {
                // The interim response is flushed right away, since the client may hold back the
                // body until it sees it.
                responseChannel.buffer().writeText("HTTP/1.1 100 Continue\r\n\r\n")
                responseChannel.flushBuffered()
                responseChannel.flush()
            }
        }
    }
}
