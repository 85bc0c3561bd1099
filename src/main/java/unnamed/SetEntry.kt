/*
 * Decodes an ASN.1 SET into a SetEntry of attribute pairs, keeping the order of the set's
 * children.
 */
package unnamed

/** A RelativeDistinguishedName: a SET of (attribute OID, value) pairs. */
class SetEntry(val attributes: List<ElementPair>) : AsnObject {
    companion object {
        @JvmField
        val decoder: Asn1Decoder = object : Asn1Decoder {
            override fun decode(element: AsnElement): AsnObject = SetEntry(
                element.asSet().children.map {
                    val pair = it.asSequence().children
                    // Each child must be a SEQUENCE of exactly two elements; a child with one or
                    // three fails the whole set.
                    if (pair.size != 2) throw Asn1StructuralException("Invalid AttributeTypeAndValue")
                    ElementPair(ObjectIdentifier.decode(pair[0]), pair[1])
                },
            )
        }
    }
}
