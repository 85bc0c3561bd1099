/*
 * Encodes and decodes the four fields as one class structure, pairing names,
 * ProtoAndroidMicConfigValues.serializers and the field values by index.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** Serializer of [ProtoAndroidMicConfigValues]: the mode and three lists, all required. */
object MicConfigValuesSerializer : KSerializer<ProtoAndroidMicConfigValues> {
    /**
     * Index i names element i, so this order must match the serializers list and the constructor's
     * last four arguments.
     */
    private val names = listOf("micMode", "enabledEffects", "orderedAvailableModes", "availableEffects")

    /**
     * A getter, so the list is rebuilt on every access.
     */
    @Suppress("UNCHECKED_CAST")
    private val children get() = ProtoAndroidMicConfigValues.serializers.map { it.value as KSerializer<Any?> }

    override val descriptor = buildClassSerialDescriptor("ProtoAndroidMicConfigValues") {
        names.forEachIndexed { i, name -> element(name, children[i].descriptor) }
    }

    override fun serialize(encoder: Encoder, value: ProtoAndroidMicConfigValues) = encoder.encodeStructure(descriptor) {
        val fields = listOf(value.micMode, value.enabledEffects, value.orderedAvailableModes, value.availableEffects)
        // Every element is written; none is skipped for holding a default value.
        fields.forEachIndexed { i, field -> encodeSerializableElement(descriptor, i, children[i], field) }
    }

    override fun deserialize(decoder: Decoder): ProtoAndroidMicConfigValues = decoder.decodeStructure(descriptor) {
        // The decoded values are cast by position: index 0 to MicMode and indices 1 to 3 to lists.
        // seen goes to the constructor ahead of them.
        val (fields, seen) = decodeFields(descriptor, children)
        ProtoAndroidMicConfigValues(seen, fields[0] as MicMode?, fields[1] as List<*>?, fields[2] as List<*>?, fields[3] as List<*>?)
    }
}
