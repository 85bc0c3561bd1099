/*
 * Keeps the peer's latest greeting info as a state flow; update sets since from the timer before
 * publishing, so anyone reacting to updates already finds since set.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/** The session's [ConnectionInfo]: the peer's info from its greeting, and when it came ([since]). */
class PeerConnectionInfo(private val timer: TimeReference) : ConnectionInfo {
    private val latest = MutableStateFlow<RemoteInfo?>(null)
    var since: Long? = null
        private set

    override val updates: Flow<RemoteInfo> = latest.filterNotNull()

    fun latest(): RemoteInfo? = latest.value

    fun update(info: RemoteInfo) {
        since = timer.now()
        latest.value = info
    }
}
