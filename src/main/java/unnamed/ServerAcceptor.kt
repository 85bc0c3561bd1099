/*
 * Starts a server on a port: marks it STARTING, opens the socket in the configured IO context,
 * launches a keep-alive job whose completion runs OnServerStopped, then hands each accepted
 * connection to ConnectionHandler.
 */
package unnamed

import java.net.ServerSocket
import java.util.concurrent.CancellationException

class ServerAcceptor(
    private val server: ServerHost,
    private val port: Int,
) : suspend (DiscoveryOptions) -> Unit {

    override suspend fun invoke(scope: DiscoveryOptions) {
        server.phase.update(ServerPhase.STARTING)
        val scopedService = server.config.ioContext.value

        val holder = ServerSocketHolder()

        val socket = try {
            CoroutineBuilders.runIn(
                scopedService,
                OpenServerSocket(holder, null, server, port)
            ) as ServerSocket
        } catch (e: CancellationException) {
            // Closed in a non-cancellable context so the cleanup still runs while cancelled; the
            // exception is then rethrown.
            CoroutineBuilders.runIn(scopedService + ContextKeys.nonCancellable, CloseServerSocket(holder, null))
            throw e
        }

        val job = CoroutineBuilders.launch(scope, null, 0, KeepAliveTask(null), 3)
        job.invokeOnCompletion(CompletionHandlerAdapter(OnServerStopped(server, socket)))

        BlockFlow(AcceptConnections(server, socket, null))
            .collect(ConnectionHandler(scope, server))
    }
}
