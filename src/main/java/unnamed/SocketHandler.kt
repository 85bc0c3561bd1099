/*
 * Serves the stored socket by passing it and the handler to ConnectionHandler.serve.
 */
package unnamed

import java.net.Socket

class SocketHandler(
    private val handler: ConnectionHandler,
    private val socket: Socket,
) {

    suspend fun run() {
        ConnectionHandler.serve(handler, socket)
    }
}
