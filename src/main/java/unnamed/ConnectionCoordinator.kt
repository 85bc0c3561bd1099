/*
 * start must be called with a scope. It starts the local server, then runs two loops in that
 * scope: one derives connectionState from the registry's primary and legacy lists, and the other
 * drains the outgoing frames one at a time.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Coordinates the connections with peers: [registry] holds them, [outgoing] holds the frames to send,
 * in order. As a plugin it starts the local server's run and sends each outgoing frame to the newest
 * connection (a BatchSender per frame; a frame waits for a connection as the policy says).
 * [connectionState] says whether a connection, primary or legacy, is open, as the registry shows it once started.
 */
open class ConnectionCoordinator(
    private val bridge: LocalServerBridge,
    private val localServer: LocalServerFacade,
    private val executor: TimedExecutor,
    private val policy: ConnectionPolicy,
    private val scope: CoroutineScope,
) : Plugin, ConnectionBridge, BatchOwner, ConnectionStateSource {
    /**
     * Unbounded, so a caller's send returns without waiting; frames queue until start's loop
     * drains them.
     */
    val outgoing = Channel<String>(Channel.UNLIMITED)

    override val connectionState = MutableStateFlow(ConnectionState.Disconnected)

    override val registry = ConnectionRegistry()

    override val sender: ConnectionRegistry get() = registry

    override fun start(scope: CoroutineScope) {
        localServer.start(scope)
        scope.launch {
            // The state reads Disconnected only when both lists are empty; one legacy connection
            // and no primary one reads Connected.
            combine(registry.connections, registry.legacy) { primary, legacy -> primary.isEmpty() && legacy.isEmpty() }
                .collect { connectionState.value = if (it) ConnectionState.Disconnected else ConnectionState.Connected }
        }
        scope.launch {
            // Each frame's BatchSender finishes send before the next frame is taken, which keeps
            // frames in order; the retry count comes from the policy.
            for (frame in outgoing) BatchSender(this@ConnectionCoordinator, BatchRequest(frame), RetryBatchOptions(policy.sendRetries)).send()
        }
    }
}
