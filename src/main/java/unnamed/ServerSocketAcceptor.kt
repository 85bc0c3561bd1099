/*
 * A coroutine body that publishes a status for a server socket and then suspends until cancelled.
 * The owner builds that status from the host, the socket's local port, the config and both flags.
 * The body never returns normally, so every exit, cancellation included, reaches the catch.
 */
package unnamed

import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

class ServerSocketAcceptor(
    val owner: ServerManager,
    val host: String,
    val serverSocket: ServerSocket,
    val config: ServerConfig,
    val isSecure: Boolean,
    val isRequired: Boolean,
) : suspend (CoroutineScope) -> Nothing {
    override suspend fun invoke(scope: CoroutineScope): Nothing {
        try {
            val status = owner.createStatus(
                host, null, serverSocket.localPort, config, isSecure, isRequired
            )
            owner.statusUpdates.publish(status)
            awaitCancellation()
        } catch (cause: Throwable) {
            // Publishes a status with state value 2 for this host before rethrowing.
            owner.statusUpdates.publish(
                ServerStatus.newBuilder()
                    .setEndpoint(
                        ServerEndpoint.newBuilder()
                            .setHost(host)
                            .build(),
                    )
                    .setStateValue(2)
                    .build(),
            )
            // Rethrowing lets cancellation propagate instead of being swallowed.
            throw cause
        }
    }
}
