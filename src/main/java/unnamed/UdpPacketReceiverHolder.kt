/*
 * Lends out one UDP channel, opens a new one whenever the old one has closed, and receives single
 * packets on an IO thread. Both receive and port get the channel through the locked channel()
 * call.
 */
package unnamed

import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.DatagramChannel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * The UDP socket the phone's audio packets come in on, opened on first use. A receive that is
 * cancelled closes it, and the next use opens a new one.
 */
class UdpPacketReceiverHolder(private val sockets: SocketFactory, private val config: SocketConfig) {
    private var channel: DatagramChannel? = null

    /**
     * The channel is reused while it is open. A closed one, as after a cancelled receive, is
     * replaced by a new one from sockets.
     */
    @Synchronized
    private fun channel(): DatagramChannel = channel?.takeIf { it.isOpen } ?: sockets.open(config).also { channel = it }

    val port: Int
        get() = (channel().localAddress as InetSocketAddress).port

    /** Waits for the next packet and gives its bytes to [handler]. */
    suspend fun <T> receive(handler: (ByteBuffer) -> T): T {
        val socket = channel()
        return try {
            // On cancellation, runInterruptible interrupts the blocked thread; NIO then closes the
            // channel and throws ClosedByInterruptException.
            runInterruptible(Dispatchers.IO) {
                // A new buffer is made for each packet; a datagram longer than maxPacketSize loses
                // its extra bytes.
                val buffer = ByteBuffer.allocate(config.maxPacketSize)
                socket.receive(buffer)
                // flip leaves only the received bytes readable: a 200-byte packet gives position 0
                // and limit 200. The handler runs on the IO thread.
                handler(buffer.flip())
            }
        } catch (e: ClosedByInterruptException) {
            // The exception becomes a cancellation that keeps the NIO exception as its cause, so
            // callers see an ordinary coroutine cancel.
            throw CancellationException("The receive was cancelled").apply { initCause(e) }
        }
    }
}
