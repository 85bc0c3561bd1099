/*
 * Runtime guard for serializers that need kotlinx JSON's own encoder and decoder. Each overload
 * throws IllegalStateException, naming the actual class it got, when the format is not Json.
 */
package unnamed

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/** Lets the JSON-only serializers run only under the Json format. */
object Guard {
    @JvmStatic
    fun check(encoder: Encoder) {
        check(encoder is JsonEncoder) { "This serializer can be used only with Json format. Expected Encoder to be JsonEncoder, got ${encoder::class}" }
    }

    @JvmStatic
    fun check(decoder: Decoder) {
        check(decoder is JsonDecoder) { "This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got ${decoder::class}" }
    }
}
