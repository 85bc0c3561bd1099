package unnamed

import java.net.InetSocketAddress
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/** The UDP socket the phone's audio packets come in on, opened on first use. */
class UdpPacketReceiverHolder(private val sockets: SocketFactory, private val config: SocketConfig) {
    private val channel by lazy { sockets.open(config) }

    val port: Int
        get() = (channel.localAddress as InetSocketAddress).port

    /** Waits for the next packet and gives its bytes to [handler]. */
    suspend fun <T> receive(handler: (ByteBuffer) -> T): T = runInterruptible(Dispatchers.IO) {
        val buffer = ByteBuffer.allocate(config.maxPacketSize)
        channel.receive(buffer)
        handler(buffer.flip())
    }
}
