/*
 * Encodes values to JSON text or UTF-8 bytes and decodes them from UTF-8 bytes, using the shared
 * Json unless another is passed; every byte decoder ends in decode.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** The shared JSON codec of the protocol's payloads; [a] decodes from and encodes to UTF-8 bytes. */
class JsonCodec(val json: Json = JsonCodecs.instance) {
    fun <T> encode(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)

    /**
     * Malformed UTF-8 is replaced with the replacement character before parsing, not rejected.
     */
    fun <T> decode(deserializer: DeserializationStrategy<T>, bytes: ByteArray): T =
        json.decodeFromString(deserializer, bytes.decodeToString())

    fun <T> decodeFromByteArray(deserializer: DeserializationStrategy<T>, bytes: ByteArray): T = decode(deserializer, bytes)

    fun <T> decodeFromBytes(deserializer: DeserializationStrategy<T>, bytes: ByteArray): T = decode(deserializer, bytes)

    fun <T> a(deserializer: DeserializationStrategy<T>, bytes: ByteArray): T = decode(deserializer, bytes)

    /**
     * The encoding form of a: JSON text first, then its UTF-8 bytes.
     */
    fun <T> a(serializer: SerializationStrategy<T>, value: T): ByteArray = encode(serializer, value).encodeToByteArray()
}
