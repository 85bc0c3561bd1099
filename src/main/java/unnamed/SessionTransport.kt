package unnamed

import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The transport a [SessionHandler] runs on: the session's connection with the peer. */
typealias TransportHolder = Connection

/** A packet of a session: a message with the peer. */
typealias Packet = PeerMessage

/** Whether a session's transport runs. */
typealias ReadyState = StateFlow<Boolean>

/** The packet that tells the peer a session stopped for [error]. */
fun ErrorWrapper(error: Throwable): Packet = PeerMessage("error", buildJsonObject { put("message", error.message) })
