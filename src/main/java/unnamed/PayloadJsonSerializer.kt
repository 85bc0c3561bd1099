/*
 * Gives Payload a JSON form; it works only with JSON encoders and decoders, since it casts to
 * JsonEncoder and JsonDecoder, and it borrows JsonElement's descriptor. Read back, any value is a
 * JsonElement, so Some("a") returns as Some(JsonPrimitive("a")).
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * A [Payload] as JSON: [Empty] is null, [Some] its value (a JSON element, text, number or
 * boolean). Read back, null is [Empty] and anything else [Some] of the JSON element.
 */
object PayloadJsonSerializer : KSerializer<Payload> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Payload) {
        val element = when (value) {
            Empty -> JsonNull
            is Some -> when (val content = value.value) {
                // Some(null) also writes JSON null, so it reads back as Empty, not Some.
                null -> JsonNull
                is JsonElement -> content
                is String -> JsonPrimitive(content)
                is Number -> JsonPrimitive(content)
                is Boolean -> JsonPrimitive(content)
                else -> throw SerializationException("A payload of ${content::class} has no JSON form")
            }
        }
        (encoder as JsonEncoder).encodeJsonElement(element)
    }

    override fun deserialize(decoder: Decoder): Payload {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        // E.g. 5 reads as Some(JsonPrimitive(5)), and null as Empty.
        return if (element is JsonNull) Empty else Some(element)
    }
}
