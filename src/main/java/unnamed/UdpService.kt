/*
 * Holds where and what to announce over UDP, and makes the socket and the packet that a broadcast
 * loop sends.
 */
package unnamed

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Announces this computer over UDP: [announcement] goes to [address] (a setting; the loopback
 * broadcast address by default) and [port] every [interval].
 */
open class UdpService(
    val address: String,
    val port: Int,
    val announcement: String,
    val interval: Duration = 1.seconds,
) {
    /** Where a failure to close a broadcasting socket goes. */
    val errors: (Throwable) -> Unit = { Logger.warn("Failed to close the UDP broadcasting socket", it) }

    /**
     * broadcast = true sets SO_BROADCAST, which the operating system requires for sending to a
     * broadcast address.
     */
    open fun openSocket(): DatagramSocket = DatagramSocket().apply { broadcast = true }

    fun packet(): DatagramPacket {
        // Each call encodes the text as UTF-8 again and resolves the address by name again; a name
        // that cannot be resolved throws UnknownHostException.
        val bytes = announcement.toByteArray(Charsets.UTF_8)
        return DatagramPacket(bytes, bytes.size, InetAddress.getByName(address), port)
    }
}
