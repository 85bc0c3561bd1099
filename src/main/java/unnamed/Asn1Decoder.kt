/*
 * Implementations supply decode. The default methods add the tag check and the parsing from bytes.
 */
package unnamed

/** Decodes one kind of [AsnObject] from a DER element. */
interface Asn1Decoder {
    fun decode(element: AsnElement): AsnObject

    fun verifyTag(element: AsnElement, tag: AsnTag) {
        // A mismatch throws before decode runs; the exception gets the expected tag first.
        if (element.tag != tag) throw TagMismatchException(tag, element.tag, null)
    }

    fun decodeTagged(element: AsnElement, tag: AsnTag): AsnObject {
        verifyTag(element, tag)
        return decode(element)
    }

    /**
     * Parses exactly one element, so trailing bytes fail before the tag is checked.
     */
    fun decodeFromBytes(tag: AsnTag, bytes: ByteArray): AsnObject = decodeTagged(AsnCodec.parse(bytes), tag)

    companion object {
        @JvmStatic
        fun decodeWith(decoder: Asn1Decoder, element: AsnElement): AsnObject = decoder.decode(element)
    }
}
