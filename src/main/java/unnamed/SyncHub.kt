/*
 * Runs the TCP and UDP listeners together. ports combines both sides' current ports and is
 * non-null only while both report one. start opens TCP, then UDP, and closes TCP again if UDP
 * fails; stop closes both.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Sync with the peer: listening on a TCP port ([left]) and a UDP port ([right]) together. */
class SyncHub(private val left: LeftSource, private val right: RightSource) {
    /** The ports while both sides listen, else null. */
    val ports: Flow<SyncPorts?> = combine(left.port, right.port) { tcp, udp ->
        if (tcp != null && udp != null) SyncPorts(tcp, udp) else null
    }

    /** Opens both sides; when the second cannot open, the first is closed again. */
    suspend fun start(): SyncPorts {
        val tcp = left.open()
        val udp = try {
            right.open()
        } catch (e: Exception) {
            // Closes the TCP side so a failed start does not leave it open, then rethrows the
            // original error.
            left.close()
            throw e
        }
        return SyncPorts(tcp, udp)
    }

    suspend fun stop() {
        left.close()
        right.close()
    }
}
