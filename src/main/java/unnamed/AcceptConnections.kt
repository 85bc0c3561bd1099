/*
 * A flow body that accepts client sockets one at a time and emits each one.
 */
package unnamed

import java.net.ServerSocket
import java.net.SocketException
import kotlinx.coroutines.flow.FlowCollector

/** Emits each client [socket] accepts, on the server's IO context, until the socket is closed. */
class AcceptConnections(
    private val server: ServerHost,
    private val socket: ServerSocket,
    @Suppress("unused") private val completion: Any?,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        while (true) {
            val client = try {
                // accept blocks, so it runs in the configured IO context, and that context's value
                // is read again on every loop.
                CoroutineBuilders.runIn(server.config.ioContext.value) { socket.accept() }
            } catch (e: SocketException) {
                // Closing the socket makes a blocked accept throw, and the flow then ends
                // normally. Any other SocketException is rethrown.
                if (socket.isClosed) return
                throw e
            }
            collector.emit(client)
        }
    }
}
