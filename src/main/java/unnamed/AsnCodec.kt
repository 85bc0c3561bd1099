/*
 * Parses a byte range into a flat list of elements, recursing into constructed contents, and parse
 * enforces the one-element rule on top of that. The read helpers check a primitive's tag, then
 * interpret its content.
 */
package unnamed

import java.math.BigInteger

/** Reads DER bytes into [AsnElement]s, and the primitive values the decoders need. */
object AsnCodec {
    /** Parses exactly one element; anything after it is an error. */
    @JvmStatic
    fun parse(bytes: ByteArray): AsnElement {
        // The whole array is parsed, so any bytes after the first element show up as a second
        // element.
        val elements = parseAll(bytes, 0, bytes.size)
        if (elements.isEmpty()) throw Asn1StructuralException("No ASN.1 element found")
        if (elements.size > 1) throw Asn1StructuralException("Trailing data found after ASN.1 element")
        return elements[0]
    }

    /**
     * intValueExact throws ArithmeticException when the value does not fit in an Int.
     */
    @JvmStatic
    fun decodeInteger(primitive: AsnPrimitive): Int = readInteger(primitive).value.intValueExact()

    @JvmStatic
    fun readInteger(element: AsnElement): Asn1Integer {
        val content = content(element, AsnTag.PRIMITIVE_VALUE)
        if (content.isEmpty()) throw Asn1StructuralException("Empty INTEGER")
        // BigInteger reads the bytes as big-endian two's complement: FF gives -1, while 00 FF
        // gives 255.
        return Asn1Integer(BigInteger(content))
    }

    @JvmStatic
    fun readNull(element: AsnElement) {
        if (content(element, AsnTag.NULL).isNotEmpty()) throw Asn1StructuralException("NULL with content")
    }

    private fun content(element: AsnElement, tag: AsnTag): ByteArray {
        // A constructed element fails here with a structural error before its tag is compared.
        val primitive = element.asPrimitive()
        if (primitive.tag != tag) throw TagMismatchException(tag, primitive.tag, null)
        return primitive.content
    }

    private fun parseAll(bytes: ByteArray, start: Int, end: Int): List<AsnElement> {
        val elements = ArrayList<AsnElement>()
        var pos = start
        // Each read advances pos and fails once pos reaches end, so a cut-off element is reported
        // instead of read past its range.
        fun next(): Int {
            if (pos >= end) throw Asn1StructuralException("Truncated ASN.1 element")
            return bytes[pos++].toInt() and 0xFF
        }
        while (pos < end) {
            val idStart = pos
            val lead = next()
            var number = (lead and 0x1F).toLong()
            // Five low bits all set mean the number follows in base-128 octets, each with 0x80 set
            // except the last. For example, 1F 81 00 gives 128.
            if (number == 0x1FL) {
                number = 0
                do {
                    val octet = next()
                    number = (number shl 7) or (octet and 0x7F).toLong()
                } while (octet and 0x80 != 0)
            }
            // The tag keeps the identifier octets exactly as read, class and form bits included.
            val tag = AsnTag(number, bytes.copyOfRange(idStart, pos))
            // Short form, or the count of big-endian length octets; DER has no indefinite length.
            var length = next().toLong()
            // For example, 82 01 00 gives two length octets and a length of 256. Zero octets or
            // more than four are refused.
            if (length > 0x7F) {
                val count = (length and 0x7F).toInt()
                if (count == 0 || count > 4) throw Asn1StructuralException("Unsupported ASN.1 length")
                length = 0
                repeat(count) { length = (length shl 8) or next().toLong() }
            }
            // The length is compared with the bytes left in this range, so a child cannot run past
            // its parent's content.
            if (length > end - pos) throw Asn1StructuralException("ASN.1 length exceeds the input")
            val contentEnd = pos + length.toInt()
            elements += when {
                // Constructed content is parsed recursively. Class bits of zero mean universal and
                // give a sequence; any other class gives a tagged element.
                !tag.isConstructed() -> AsnPrimitive(tag, bytes.copyOfRange(pos, contentEnd))
                lead and 0xC0 == 0 -> AsnSequence(tag, parseAll(bytes, pos, contentEnd))
                else -> AsnTagged(tag, parseAll(bytes, pos, contentEnd))
            }
            pos = contentEnd
        }
        return elements
    }
}
