/*
 * The reasons a peer session ends, each carrying the text that toString returns, plus how long a
 * peer may wait for authorization.
 */
package unnamed

import kotlin.time.Duration.Companion.seconds

/** Why a session with a peer ended, as the event [message] tells it. */
open class DeviceEvent(val message: String) {
    override fun toString() = message
}

typealias DisconnectReason = DeviceEvent

object DisconnectCause {
    @JvmField
    val AUTHORIZATION_EXPIRED = DeviceEvent("The authorization request expired")
}

/** The peer ended the session for [reason]. */
class RemoteDisconnect(reason: String) : DeviceEvent(reason)

/** Tells the peer that its end of the session was seen. */
object DisconnectNotice : DeviceEvent("disconnect_notice")

/** How long a peer may wait for the user to allow its session. */
val AUTHORIZATION_TIMEOUT = 30.seconds
