package unnamed

import kotlinx.coroutines.channels.Channel

/** Coordinates the connection with the peer; [outgoing] holds the frames to send it, in order. */
class ConnectionCoordinator {
    val outgoing = Channel<String>(Channel.UNLIMITED)
}
