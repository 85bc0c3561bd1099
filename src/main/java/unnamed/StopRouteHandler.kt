/*
 * Handles the two lifecycle stop routes of a resource event; any other route throws
 * IllegalStateException. A stop publishes TagSourceNoop and passes the decoded MetadataEvent's
 * reason to the session's RemoteSession. A stop confirmation publishes HeartbeatTagSource, decodes
 * a Heartbeat and cancels the remote peer, using the event log's current value as the reason.
 */
package unnamed

import kotlinx.coroutines.cancel

class StopRouteHandler(
    private val publisher: Publisher,
    private val json: JsonCodec,
    private val session: SessionHolder,
) {
    suspend fun invoke(event: ResourceEvent) {
        when (val route = route(event)) {
            "lifecycle.stop" -> {
                publisher.publish(TagSourceNoop)
                notifyDisconnect(event)
            }
            "lifecycle.stopConfirmation" -> {
                publisher.publish(HeartbeatTagSource)
                confirmStop(event)
            }
            else -> error("Unknown route: $route")
        }
    }

    private suspend fun notifyDisconnect(event: ResourceEvent) {
        val bytes = body(event, -1, json)
        val metadata = json.decode(MetadataEvent.serializer(), bytes)
        val remote = session.slot.owner as RemoteSession
        remote.onRemoteDisconnected(metadata.reason)
    }

    private suspend fun confirmStop(event: ResourceEvent) {
        val bytes = body(event, -1, json)
        // The decoded value is discarded, but a body that fails to decode throws before the peer
        // is cancelled.
        json.decode(Heartbeat.serializer(), bytes)
        val remote = session.slot.owner as RemoteSession
        val peer = remote.peer
        val enabled = DebugFlag.enabled
        val reason = remote.eventLog.current.value?.toString()
            ?: "No reason"
        peer.cancel(reason)
    }
}
