package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** Watches, for as long as [scope] lives, the events posted for the app: the peer's and the server's. */
class ServerMonitor(events: PlatformEventSource, private val codec: CodecBridge, scope: CoroutineScope) {
    /** The last event, as text; null before the first. */
    val lastEvent: StateFlow<String?> = events.events().map { it.toString() }.stateIn(scope, SharingStarted.Eagerly, null)
}
