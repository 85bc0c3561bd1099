/*
 * Tells Ktor where a request came from and where it arrived. It uses the socket addresses when
 * they are InetSocketAddress and falls back to the Host header or fixed defaults otherwise. The
 * scheme is always http.
 */
package unnamed

import io.ktor.http.HttpMethod
import io.ktor.http.RequestConnectionPoint
import java.net.InetSocketAddress
import java.net.SocketAddress

/** Both ends of the connection a [ServerRequest] came in on, and the request line it carried. */
class ServerConnectionPoint(
    private val remoteNetworkAddress: SocketAddress?,
    private val localNetworkAddress: SocketAddress?,
    override val version: String,
    override val uri: String,
    private val hostHeaderValue: String?,
    override val method: HttpMethod,
) : RequestConnectionPoint {
    /**
     * Any other SocketAddress kind becomes null here, so every getter below takes its fallback.
     */
    private val remote = remoteNetworkAddress as? InetSocketAddress
    private val local = localNetworkAddress as? InetSocketAddress

    override val scheme: String get() = "http"

    @Deprecated("Use localHost or serverHost instead")
    override val host: String get() = local?.hostString ?: hostHeaderValue?.substringBefore(':') ?: "localhost"

    @Deprecated("Use localPort or serverPort instead")
    override val port: Int get() = local?.port ?: hostHeaderValue?.substringAfter(':', "80")?.toIntOrNull() ?: 80

    override val localPort: Int get() = local?.port ?: 80
    /**
     * Example: a Host header of "h:8080" gives 8080, one without a colon gives 80, a non-numeric
     * port such as "h:x" gives localPort, and no header also gives localPort.
     */
    override val serverPort: Int get() = hostHeaderValue?.substringAfter(':', "80")?.toIntOrNull() ?: localPort
    override val localHost: String get() = local?.hostString ?: "localhost"
    /**
     * Takes the header's text before the first colon, or the whole header when it has none.
     */
    override val serverHost: String get() = hostHeaderValue?.substringBefore(':') ?: localHost
    override val localAddress: String get() = local?.address?.hostAddress ?: "localhost"
    override val remoteHost: String get() = remote?.hostString ?: "unknown"
    /**
     * Without an inet remote address, remotePort is 0 and the remote names read "unknown".
     */
    override val remotePort: Int get() = remote?.port ?: 0
    override val remoteAddress: String get() = remote?.address?.hostAddress ?: "unknown"
}
