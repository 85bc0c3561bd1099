/*
 * Defines the requests a session sends the peer and the codecs for their answers.
 */
package unnamed

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Input a session sends to the peer. */
sealed interface InputRequest

data class TextInput(val payload: TextPayload) : InputRequest

data class KeyPressRequest(val code: MediaKeyCode) : InputRequest

/** Asks the peer for its device of a direction ([DirectionCodec.encode]). */
data class DeviceRequest(val direction: String)

/** The peer's device, as [DeviceCodec] reads it. */
data class DeviceAnswer(val device: JsonObject)

object DirectionCodec {
    /**
     * Sends the constant's name in lower case, so a constant named NAME is sent as "name".
     */
    fun encode(direction: Headers): String = direction.name.lowercase()
}

object DeviceCodec {
    /**
     * Needs both id and name as primitives. getValue throws NoSuchElementException when one is
     * absent, and jsonPrimitive throws when one is an object or array.
     */
    fun decode(device: JsonObject) = AudioDevice(device.getValue("id").jsonPrimitive.content, device.getValue("name").jsonPrimitive.content)
}

/** Asks the hosting peer for a new stream id. */
data object OpenStreamRequest

data class OpenedStream(val stream: StreamRef)

data class StreamRef(val id: Int)
