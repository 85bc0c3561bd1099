/*
 * Decodes a kotlinx.serialization structure by element index into an array sized to children, and
 * returns that array with a bitmask of the indices seen, so callers can tell absent elements from
 * null ones.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

/**
 * Reads the elements of a structure of [descriptor] into their places by index, each with its serializer
 * of [children]; gives them with the bits of the elements seen.
 */
internal fun CompositeDecoder.decodeFields(descriptor: SerialDescriptor, children: List<KSerializer<Any?>>): Pair<Array<Any?>, Int> {
    val fields = arrayOfNulls<Any?>(children.size)
    var seen = 0
    while (true) {
        val i = decodeElementIndex(descriptor)
        if (i == CompositeDecoder.DECODE_DONE) break
        if (i !in fields.indices) throw SerializationException("An unknown field for index $i")
        // The value already stored at index i goes back to the decoder as the previous value, so a
        // repeated index can build on it.
        fields[i] = decodeSerializableElement(descriptor, i, children[i], fields[i])
        // Bit i marks index i as seen; for example, indices 0 and 2 give 0b101 = 5.
        seen = seen or (1 shl i)
    }
    return fields to seen
}
