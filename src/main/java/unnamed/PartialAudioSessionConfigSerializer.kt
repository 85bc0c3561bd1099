/*
 * Serializes the partial session config as a structure of six nullable fields in a fixed order.
 * The names, the child serializers, serialize's field array and the constructor arguments share
 * one index per field, so moving a field in one place without the others mixes fields up. Reading
 * goes through decodeFields, which returns the decoded values by index with a seen value passed as
 * the constructor's first argument.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** Serializer of [PartialAudioSessionConfig]: six nullable elements, each one required. */
object PartialAudioSessionConfigSerializer : KSerializer<PartialAudioSessionConfig> {
    private val names = listOf("micNoise", "micVolume", "audioConfigTarget", "bufferSize", "encoding", "audioOutput")

    @Suppress("UNCHECKED_CAST")
    private val children = arrayOf(
        MicNoise.serializer().nullable, MicVolume.serializer().nullable, AudioConfigTarget.serializer().nullable,
        BufferSize.serializer().nullable, Encoding.serializer().nullable, AudioOutput.serializer().nullable,
    ) as Array<KSerializer<Any?>>

    /**
     * The serial name and element names are part of the encoded format; renaming them stops data
     * already written from reading back.
     */
    override val descriptor = buildClassSerialDescriptor("ProtoPartialAudioSessionConfigValues") {
        names.forEachIndexed { i, name -> element(name, children[i].descriptor) }
    }

    override fun serialize(encoder: Encoder, value: PartialAudioSessionConfig) = encoder.encodeStructure(descriptor) {
        val fields = arrayOf(value.micNoise, value.micVolume, value.audioConfigTarget, value.bufferSize, value.encoding, value.audioOutput)
        // Each of the six elements is handed to the encoder, null ones included.
        fields.forEachIndexed { i, field -> encodeSerializableElement(descriptor, i, children[i], field) }
    }

    override fun deserialize(decoder: Decoder): PartialAudioSessionConfig = decoder.decodeStructure(descriptor) {
        val (fields, seen) = decodeFields(descriptor, children.asList())
        // Each cast matches the serializer at that index, e.g. fields[3] was read with
        // BufferSize's serializer and so casts to BufferSize?.
        PartialAudioSessionConfig(
            seen, fields[0] as MicNoise?, fields[1] as MicVolume?, fields[2] as AudioConfigTarget?,
            fields[3] as BufferSize?, fields[4] as Encoding?, fields[5] as AudioOutput?,
        )
    }
}
