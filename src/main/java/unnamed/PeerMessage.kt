/*
 * A message is a kind plus a JSON body, and a reply is found by adding the reply suffix to the
 * kind, so "ping" is answered by "ping.reply".
 */
package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * One message between this computer and the phone-side peer: its [kind] picks the handler, its
 * [body] carries the fields. The reply to a message has the message's kind with [REPLY] added.
 */
@Serializable
data class PeerMessage(val kind: String, val body: JsonObject = JsonObject(emptyMap())) {
    /**
     * Only the kind ties a reply to its request; the caller chooses the body.
     */
    fun reply(body: JsonObject) = PeerMessage(kind + REPLY, body)

    /** The body's field [name] as text, or null when the body lacks it. */
    fun text(name: String): String? = (body[name] as? JsonPrimitive)?.contentOrNull

    companion object {
        const val REPLY = ".reply"
    }
}
