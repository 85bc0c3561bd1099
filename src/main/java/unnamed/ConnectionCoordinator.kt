package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Coordinates the connection with the peer; [outgoing] holds the frames to send it, in order, and
 * [connectionState] says where the connection stands.
 */
class ConnectionCoordinator : ConnectionStateSource {
    val outgoing = Channel<String>(Channel.UNLIMITED)
    override val connectionState = MutableStateFlow(ConnectionState.Disconnected)
}
