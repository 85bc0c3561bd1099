package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Minimal form of the session with a remote phone (the full session belongs to the sessions
 * issue): it runs in [peer]'s scope and records connection events in [eventLog].
 */
open class RemoteSession(val peer: CoroutineScope, val eventLog: EventLog) {
    /** The phone ended the session: its [reason] is recorded, then the session is cancelled with it. */
    fun notifyRemoteDisconnect(reason: String) {
        eventLog.lastEvent.value = reason
        peer.cancel(reason)
    }
}
