/*
 * Serves as a completion callback: a null cause and a failure lead to the same shutdown.
 */
package unnamed

import java.net.ServerSocket

/** Closes the server's socket, which ends its accept loop, and marks the server stopped. */
class OnServerStopped(private val server: ServerHost, private val socket: ServerSocket) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        socket.close()
        server.phase.update(ServerPhase.STOPPED)
    }
}
