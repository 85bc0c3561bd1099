/*
 * Handles the peer's "session.end" message. It records the reason as the last event, tells the
 * newest connection's manager that the peer disconnected, and cancels that connection's session.
 */
package unnamed

import kotlinx.coroutines.cancel
import kotlinx.serialization.json.Json

/**
 * Takes the peer's end of the session: the reason it gives becomes the last connection event, the
 * session of the newest connection confirms the end and stops, and that connection closes.
 */
class SessionMessageHandler(
    private val json: Json,
    private val settings: Dispatcher,
    private val log: LoggerSink,
    private val component: ScopedComponent,
    private val devices: AudioDeviceSource,
    private val eventLog: EventLog,
    private val deviceEvents: DeviceEventBus,
    private val callbacks: CallbackPair,
) : MessageHandler {
    override fun takes(kind: String) = kind == "session.end"

    override suspend fun handle(message: PeerMessage): PeerMessage? {
        // A message without a reason stores null here, while the manager below gets an empty
        // string.
        eventLog.lastEvent.value = message.text("reason")
        // With no connection, only the reason above is recorded.
        val connection = newestConnection(component)
        connection?.component?.getConnectionManager()?.onRemoteDisconnected(message.text("reason").orEmpty())
        // The session's peer is a link of its own, which the session's stop ends; the connection ends here.
        connection?.session?.cancel("Remote disconnected")
        // Null means no reply goes back to the peer.
        return null
    }
}
