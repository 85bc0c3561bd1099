/*
 * A PCM format of sample rate, bit depth and channel count, serialized by a custom serializer; the
 * extra constructor serves decoding and requires all three fields.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/** A PCM stream format; travels as message "e2a" with protobuf fields 1-3 (see [AudioFormatSerializer]). */
@Serializable(with = AudioFormatSerializer::class)
data class AudioFormat(@JvmField val sampleRate: Int, @JvmField val bits: Int, @JvmField val channels: Int) {
    /** Decoding constructor: [seen] has a bit per element read; all three are required. */
    @OptIn(InternalSerializationApi::class)
    constructor(seen: Int, sampleRate: Int, bits: Int, channels: Int) : this(sampleRate, bits, channels) {
        // Each of bits 0-2 of seen marks one element read; seen = 5 has bits 0 and 2 only, so one
        // field is missing and the exception is thrown.
        if (seen and 7 != 7) throwMissingFieldException(seen, 7, AudioFormatSerializer.INSTANCE.descriptor)
    }
}
