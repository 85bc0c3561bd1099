/*
 * Binds named listening sockets at most once each and publishes their ports. A mutex makes bind
 * and release run one at a time, so two binds of the same name open only one socket. For a new
 * name, the finder opens a socket on the provider's dispatcher; the socket is kept for release,
 * and its port is added to the ports flow.
 */
package unnamed

import java.io.Closeable
import java.net.DatagramSocket
import java.net.ServerSocket
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The sockets sync listens on, one per name, bound to ports the [finder] picks. The app keeps one
 * binder, so every sync hub sees the same sockets.
 */
open class PortBinder(
    private val finder: PortFinder,
    private val dispatchers: DispatcherProvider,
    private val pair: DispatcherPair,
) {
    private val mutex = Mutex()
    private val sockets = HashMap<String, Closeable>()
    private val bound = MutableStateFlow<Map<String, Int>>(emptyMap())

    /** The port of each bound socket, by name. */
    val ports: StateFlow<Map<String, Int>> = bound

    /** Binds the socket [name] with [open] unless it is bound already; gives its port. */
    suspend fun bind(name: String, open: (port: Int) -> Closeable): Int = mutex.withLock {
        // A bound name returns its stored port; this return leaves bind from inside withLock,
        // which still unlocks.
        bound.value[name]?.let { return it }
        val socket = withContext(dispatchers.dispatcher.value) { finder.bind(open) }
        sockets[name] = socket
        // Only ServerSocket and DatagramSocket give a port; any other Closeable fails the bind.
        val port = when (socket) {
            is ServerSocket -> socket.localPort
            is DatagramSocket -> socket.localPort
            else -> error("Not a socket: $socket")
        }
        bound.update { it + (name to port) }
        port
    }

    /** Closes the socket [name], if it is bound. */
    suspend fun release(name: String) = mutex.withLock {
        // An unbound name removes nothing and closes nothing.
        sockets.remove(name)?.close()
        bound.update { it - name }
    }
}
