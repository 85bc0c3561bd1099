/*
 * Serves accepted sockets one coroutine each: emit launches a SocketCloser in the scope and
 * returns at once. handleSocket runs a SocketHandler on the server's configured IO context and
 * closes the socket afterwards.
 */
package unnamed

import java.net.Socket
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Serves each accepted socket in its own coroutine of [scope] with the [server]'s handler, then closes it. */
@OptIn(InternalCoroutinesApi::class)
class ConnectionHandler(private val scope: CoroutineScope, private val server: ServerHost) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        scope.launch(block = SocketCloser(this, value as Socket))
    }

    /**
     * Closes the socket when the handler returns or fails, and as soon as the coroutine is cancelled.
     * A handler's failure is logged and ends only its own connection.
     */
    suspend fun handleSocket(socket: Socket) {
        // With onCancelling true, the close fires as soon as cancellation begins, so a read
        // blocked on the socket fails at once instead of waiting.
        val closeOnCancel = currentCoroutineContext().job.invokeOnCompletion(onCancelling = true) { socket.close() }
        try {
            socket.use {
                withContext(server.config.ioContext.value) { SocketHandler(this@ConnectionHandler, socket).run() }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.warn("Serving ${socket.remoteSocketAddress} failed", e)
        } finally {
            // The hook is removed because the socket is already closed by this point.
            closeOnCancel.dispose()
        }
    }

    companion object {
        suspend fun serve(handler: ConnectionHandler, socket: Socket) = handler.server.handler(socket)
    }
}
