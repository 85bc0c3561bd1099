/*
 * Accepts one connection, runs a MessagesSession over it inside a coroutine scope and then returns
 * the socket.
 */
package unnamed

import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.coroutineScope

public class MessagesSocketAcceptor(
  private val serverSocket: ServerSocket,
  private val handler: ConnectionHandler,
) {
  public suspend fun accept(): Socket {
    val socket = serverSocket.accept()
    Logger.log("Messages socket created", null)
    // The socket is closed once the session has finished.
    socket.use { s ->
      coroutineScope(MessagesSession(handler, s))
    }
    // By this point use has already closed the socket.
    return socket
  }
}
