/*
 * Decodes a packet's Base64 text to bytes and passes them to a decoder that the factory builds for
 * the codec.
 */
package unnamed

import java.util.Base64
import kotlinx.serialization.json.Json

/** Decodes a packet's audio (Base64 text, in the stream's codec) into samples. */
class StreamDecoder(
    private val factory: DecoderFactory,
    private val json: Json,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * A new decoder is built on every call, before the Base64 is read. Invalid Base64 then throws
     * IllegalArgumentException.
     */
    fun decode(codec: String, data: String): ShortArray = factory.create(codec)(Base64.getDecoder().decode(data))
}
