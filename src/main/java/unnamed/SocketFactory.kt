/*
 * Opens UDP channels bound on all interfaces to the configured port.
 */
package unnamed

import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel

/** Opens the receivers' UDP sockets. */
class SocketFactory(private val component: ScopedComponent) {
    /**
     * With port 0 the system picks a free port, and a newly opened channel is in blocking mode.
     */
    fun open(config: SocketConfig): DatagramChannel = DatagramChannel.open().bind(InetSocketAddress(config.port))
}
