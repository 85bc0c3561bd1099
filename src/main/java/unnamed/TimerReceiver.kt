/*
 * Handles peer messages of kind "time" by replying with a JSON object whose "time" field holds the
 * reader's current milliseconds.
 */
package unnamed

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Answers the peer's question for this computer's time, for matching the two clocks. */
class TimerReceiver(private val reader: TimerReader) : MessageReceiver {
    override val kind = "time"

    override fun receive(message: PeerMessage) = message.reply(buildJsonObject { put("time", reader.now()) })
}
