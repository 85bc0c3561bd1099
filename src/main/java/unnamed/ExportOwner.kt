/*
 * Wraps one Json instance in a codec that turns a value into a JSON string and then into UTF-8
 * bytes.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** What an export exchange writes with: the [codec] that turns each block into JSON bytes. */
class ExportOwner(json: Json = JsonCodecs.instance) {
    val codec = Codec(json)

    class Codec(private val json: Json) {
        fun <T> encode(serializer: KSerializer<T>, value: T): ByteArray =
            json.encodeToString(serializer, value).encodeToByteArray()
    }
}
