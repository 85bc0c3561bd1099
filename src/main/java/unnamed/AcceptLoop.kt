/*
 * Accepts client connections on a TLS server socket and passes each one to a handler. For each
 * socket that server.accept delivers, handleConnection records the client's host with the local
 * port and binds the wrapped socket to a new SocketJob in a server context. It then makes the
 * job's cancellation close the socket and gives the handler a socket made by the configured
 * factory.
 */
package unnamed

import java.net.Socket
import javax.net.ssl.SSLServerSocket
import kotlin.coroutines.CoroutineContext

internal class AcceptLoop(
    private val server: ServerRef,
    private val serverSocket: SSLServerSocket,
    private val scope: CoroutineContext,
    private val handler: (Socket) -> Unit,
) {
    internal suspend fun run() {
        server.accept(serverSocket) { handleConnection(server, scope, handler, it) }
    }

    companion object {
        fun handleConnection(
            server: ServerRef,
            scope: CoroutineContext,
            handler: (Socket) -> Unit,
            socket: Socket,
        ) {
            val client = socket.remoteSocketAddress
                .let(::hostOf).let { ClientAddress(it, socket.localPort) }
            val job = SocketJob()
            job.cancelScope {
                val ctx = ServerRef.context(scope, job.bind(server.wrap(socket)), client)
                jobOf(ctx).onCancel {
                    closeOnFailure(server, socket, it)
                }
                handler(server.config.factory.create(ctx, socket))
            }.onFailure {
                Logger.warn("Accepting client connection from ${client.display} failed", it)
                IOX.close(server.closer, socket)
            }
        }

        fun closeOnFailure(server: ServerRef, socket: Socket, e: Throwable) {
            IOX.close(server.closer, socket)
        }
    }
}
