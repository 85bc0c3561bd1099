/*
 * Adapts a request parsed by Ktor's CIO parser to Ktor's application request. The headers wrap the
 * parsed header map, and the body channel is the given input. Query parameters are cut from the
 * raw URI only when first read. The connection point is built eagerly from the parsed version,
 * URI, Host header and method, plus the two socket addresses.
 */
package unnamed

import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters
import io.ktor.http.RequestConnectionPoint
import io.ktor.http.cio.CIOHeaders
import io.ktor.http.cio.Request
import io.ktor.http.parseQueryString
import io.ktor.server.application.PipelineCall
import io.ktor.server.engine.BaseApplicationRequest
import io.ktor.server.request.RequestCookies
import io.ktor.server.request.encodeParameters
import io.ktor.utils.io.ByteReadChannel
import java.net.SocketAddress

/** The request side of a [ServerCall]: [buffer] holds the parsed head, [input] the body. */
class ServerRequest(
    call: PipelineCall,
    remoteAddress: SocketAddress?,
    localAddress: SocketAddress?,
    val input: ByteReadChannel,
    val buffer: Request,
) : BaseApplicationRequest(call) {
    override val cookies: RequestCookies by lazy { RequestCookies(this) }

    override val engineReceiveChannel: ByteReadChannel = input

    override var engineHeaders: Headers = CIOHeaders(buffer.headers)

    override val rawQueryParameters: Parameters by lazy {
        val uri = buffer.uri.toString()
        val query = uri.indexOf('?')
        // For "/a?x=1" the '?' is at index 2, so parsing starts at index 3 and yields x=1; a URI
        // without '?' has no parameters.
        if (query == -1) Parameters.Empty else parseQueryString(uri, startIndex = query + 1)
    }

    /**
     * The decoded form of the raw parameters, computed from them on first use.
     */
    override val queryParameters: Parameters by lazy { encodeParameters(rawQueryParameters) }

    override val local: RequestConnectionPoint = ServerConnectionPoint(
        remoteAddress,
        localAddress,
        buffer.version.toString(),
        buffer.uri.toString(),
        buffer.headers[HttpHeaders.Host]?.toString(),
        buffer.method,
    )
}
