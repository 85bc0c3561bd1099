/*
 * Models and decodes an X.509 AlgorithmIdentifier, which is a SEQUENCE of an OID and optional
 * parameters.
 */
package unnamed

/** An AlgorithmIdentifier: the algorithm's OID and its parameters, if any. */
class DescriptorValue(val algorithm: ObjectIdentifier, val parameters: AsnElement?) : AsnObject {
    companion object {
        @JvmField
        val decoder: Asn1Decoder = object : Asn1Decoder {
            override fun decode(element: AsnElement): AsnObject {
                val children = element.asSequence().children
                // Only one or two children pass; for example, an empty sequence or a three-element
                // sequence throws.
                if (children.size !in 1..2) throw Asn1StructuralException("Invalid AlgorithmIdentifier")
                return DescriptorValue(ObjectIdentifier.decode(children[0]), children.getOrNull(1))
            }
        }
    }
}
