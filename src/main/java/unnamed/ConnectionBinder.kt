/*
 * Gives callers a narrow view of the coordinator: send queues a frame on its unbounded outgoing
 * channel, and state and registry are read through on each access.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Binds a caller to the coordinator's connection with the peer. */
open class ConnectionBinder(
    private val scope: CoroutineScope,
    private val coordinator: ConnectionCoordinator,
    private val tracker: LogTracker,
) {
    suspend fun send(frame: String) = coordinator.outgoing.send(frame)

    /** The coordinator's connection state. */
    val state: StateFlow<ConnectionState> get() = coordinator.connectionState

    /** The coordinator's connections. */
    val registry: ConnectionRegistry get() = coordinator.registry
}
