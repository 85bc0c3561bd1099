/*
 * Decodes an ASN.1 primitive into a BIT STRING: the first content byte is the unused-bit count
 * (0-7) and the rest are the bits.
 */
package unnamed

/** A BIT STRING: the count of unused bits in the last byte, and the bytes. */
class BitString(val unusedBits: Int, @JvmField val rawBytes: ByteArray) : AsnObject {
    companion object {
        /** Reads a BIT STRING carried under [tag], its own or an implicit one. */
        fun decode(element: AsnElement, tag: AsnTag): BitString {
            val primitive = element.asPrimitive()
            if (primitive.tag != tag) throw TagMismatchException(tag, primitive.tag, null)
            val content = primitive.content
            if (content.isEmpty() || content[0] !in 0..7) throw Asn1StructuralException("Invalid BIT STRING")
            // Content 06 C0 gives unusedBits 6 and the single byte C0, so two bits are meaningful.
            return BitString(content[0].toInt(), content.copyOfRange(1, content.size))
        }
    }
}
