/*
 * Handles messages of kind "version" and replies with a JSON object whose version field is the
 * constant "1.0".
 */
package unnamed

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Answers the peer's question for the app's version. */
class VersionReceiver : MessageReceiver {
    override val kind = "version"

    override fun receive(message: PeerMessage) = message.reply(buildJsonObject { put("version", VERSION) })

    companion object {
        const val VERSION = "1.0"
    }
}
