/*
 * Decides how to answer a client's Expect header before the request body is read. It acts only
 * when the header exists, the protocol is not HTTP/1.0 and a body is announced. In that case a
 * value other than 100-continue gets a 417 Expectation Failed response and the handler returns. A
 * value of 100-continue gets a raw interim status line written and flushed on the response
 * channel. In every other case it returns without writing anything.
 */
package unnamed

import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.PipelineCall
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf
import kotlinx.io.writeString

// Answers an "Expect" request header when the request announces a body.
internal class ExpectContinueHandler(
    private val connection: ServerCall,
    private val sender: ServerEngine,
    private val responseChannel: ByteWriteChannel,
) : suspend (PipelineContext<Any, PipelineCall>, Any) -> Unit {

    @OptIn(InternalAPI::class)
    override suspend fun invoke(scope: PipelineContext<Any, PipelineCall>, subject: Any) {
        val request = connection.request
        val version = HttpProtocolVersion.parse(request.local.version)
        // Lowercased so any letter case of 100-continue matches.
        val headers = connection.request.headers.get("Expect")?.lowercase()
        val contentLength = request.headers.get("Content-Length")?.toLong()
        val hasTransfer = request.headers.get("Transfer-Encoding") != null
        // Any Transfer-Encoding counts as a body; a Content-Length of 0, or none, does not.
        val bodyPresent = hasTransfer || contentLength != null && contentLength > 0L
        if (headers != null && version != HttpProtocolVersion.HTTP_1_0 && bodyPresent) {
            if (headers != "100-continue") {
                val status = HttpStatusCode.ExpectationFailed
                val statusType = try {
                    typeOf<HttpStatusCode>()
                } catch (e: Throwable) {
                    null
                }
                connection.respond(status, TypeInfo(HttpStatusCode::class, statusType))
                return
            } else {
                // Written outside the response pipeline so this interim line reaches the client
                // before the final response.
                responseChannel.writeBuffer.writeString("HTTP/1.1 100 Continue\r\n\r\n")
                (responseChannel as? ByteChannel)?.flushWriteBuffer()
                responseChannel.flush()
            }
        }
    }
}
