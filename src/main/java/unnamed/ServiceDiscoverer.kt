/*
 * Each discover call binds a UDP socket to the target's address and the discoverer's port. It then
 * receives packets on the IO dispatcher, decodes each as UTF-8 and stores it under the sender's
 * address. This goes on until the options' scope cancels the job, which closes the socket and ends
 * the loop.
 */
package unnamed

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/** Listens for UDP announcements on [port]; [found] maps each announcing host to its last announcement. */
@OptIn(InternalCoroutinesApi::class)
class ServiceDiscoverer(private val port: Int) {
    private val announcements = MutableStateFlow<Map<DiscoveryTarget, String>>(emptyMap())

    val found: StateFlow<Map<DiscoveryTarget, String>> = announcements

    /** Binds [target]'s address at once (a failure throws here), then receives in [options] until it is cancelled. */
    fun discover(options: DiscoveryOptions, target: DiscoveryTarget) {
        // The socket is bound before the coroutine is launched, so a port already in use throws to
        // the caller and not inside the coroutine.
        val socket = DatagramSocket(InetSocketAddress(target.address, port))
        options.launch(Dispatchers.IO) {
            // onCancelling closes the socket as soon as cancellation starts, which makes the
            // blocked receive throw.
            coroutineContext.job.invokeOnCompletion(onCancelling = true) { socket.close() }
            // One buffer is reused for every packet, so an announcement longer than 1024 bytes is
            // cut to that size.
            val packet = DatagramPacket(ByteArray(MAX_SIZE), MAX_SIZE)
            while (true) {
                try {
                    socket.receive(packet)
                } catch (e: SocketException) {
                    if (socket.isClosed) break
                    throw e
                }
                // Each receive sets the packet's length to the number of bytes received, so only
                // those bytes are decoded.
                val text = String(packet.data, packet.offset, packet.length, Charsets.UTF_8)
                // Entries are keyed by sender, so a second announcement from the same host
                // replaces its first.
                announcements.update { it + (DiscoveryTarget(packet.address.hostAddress) to text) }
            }
        }
    }

    private companion object {
        const val MAX_SIZE = 1024
    }
}
