/*
 * Serves as the suspend block that starts a server and returns its bound socket.
 */
package unnamed

import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope

/** Opens the server's socket on its host and [port], keeping it in [holder] before binding; the server is then running. */
class OpenServerSocket(
    private val holder: ServerSocketHolder,
    @Suppress("unused") private val completion: Any?,
    private val server: ServerHost,
    private val port: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val socket = ServerSocket()
        // Stored before bind, so the holder has the socket even when bind throws.
        holder.socket = socket
        // A bind failure throws out of invoke, and the phase then never becomes RUNNING.
        socket.bind(InetSocketAddress(server.host, port))
        server.phase.update(ServerPhase.RUNNING)
        return socket
    }
}
