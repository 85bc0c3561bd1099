/*
 * Per-connection I/O handles: byte channels opened on the socket, and two unbounded string queues
 * whose sends never suspend, one for incoming lines and one for outgoing lines.
 */
package unnamed

import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * The work of an open legacy [connection]: the lines read from the peer go to [received], the lines in
 * [outgoing] are written to it. Its jobs run in [scope], the connection's own.
 */
class LegacyHandler(val connection: LegacyConnection, socket: Socket) {
    val scope: CoroutineScope get() = connection
    val input = socket.openReadChannel()
    /**
     * autoFlush sends each write at once rather than waiting for a buffer to fill.
     */
    val output = socket.openWriteChannel(autoFlush = true)
    val received = Channel<String>(Channel.UNLIMITED)
    val outgoing = Channel<String>(Channel.UNLIMITED)
}
