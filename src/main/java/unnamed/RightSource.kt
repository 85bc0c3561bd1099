/*
 * Opens and releases the sync UDP socket through a shared PortBinder under one fixed name. It also
 * watches the binder's port map for that name.
 */
package unnamed

import java.net.DatagramSocket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Sync's UDP side: the port the peer's audio packets come in on. */
class RightSource(private val binder: PortBinder, private val dispatchers: DispatcherPair) {
    /** The bound port, or null while sync does not run. */
    val port: Flow<Int?> = binder.ports.map { it[NAME] }.distinctUntilChanged()

    /**
     * Returns the bound port. The binder creates the DatagramSocket on the port it passes in.
     */
    suspend fun open(): Int = binder.bind(NAME) { DatagramSocket(it) }

    suspend fun close() = binder.release(NAME)

    private companion object {
        // This name is the key in the binder's port map that port reads.
        const val NAME = "sync-udp"
    }
}
