/*
 * Supplies a decoder for an X.509 Extension SEQUENCE: an OID, an optional BOOLEAN critical flag,
 * then an OCTET STRING value, rejecting any other order and any trailing element.
 */
package unnamed

/** An X.509 Extension: its OID, whether it is critical (default false) and its value's bytes. */
class ExtensionEntry(val id: ObjectIdentifier, val critical: Boolean, val value: ByteArray) : AsnObject {
    companion object {
        @JvmField
        val decoder: Asn1Decoder = object : Asn1Decoder {
            override fun decode(element: AsnElement): AsnObject {
                val children = AsnChildIterator(element.asSequence())
                val id = ObjectIdentifier.decode(children.next())
                var next = children.next().asPrimitive()
                // An absent BOOLEAN means not critical, since DER omits default values.
                var critical = false
                if (next.tag == AsnTag.BOOLEAN) {
                    // The BOOLEAN must hold exactly one byte; any nonzero byte reads as true.
                    critical = next.content.singleOrNull()
                        ?.let { it != 0.toByte() } ?: throw Asn1StructuralException("Invalid BOOLEAN")
                    next = children.next().asPrimitive()
                }
                if (next.tag != AsnTag.OCTET_STRING) throw TagMismatchException(AsnTag.OCTET_STRING, next.tag, null)
                if (children.hasNext()) throw Asn1StructuralException("Trailing data found in ASN.1 structure")
                return ExtensionEntry(id, critical, next.content)
            }
        }
    }
}
