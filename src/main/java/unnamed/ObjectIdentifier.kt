/*
 * Represents an OBJECT IDENTIFIER by its dotted text, which is also its string form; decode checks
 * the tag, gathers base-128 arcs from the content octets, then splits the first gathered arc into
 * the first two arcs.
 */
package unnamed

import java.math.BigInteger

/** An OBJECT IDENTIFIER in dotted form. */
data class ObjectIdentifier(val dotted: String) : AsnObject {
    override fun toString(): String = dotted

    companion object {
        @JvmStatic
        fun decode(element: AsnElement): ObjectIdentifier {
            val primitive = element.asPrimitive()
            if (primitive.tag != AsnTag.OBJECT_IDENTIFIER) {
                throw TagMismatchException(AsnTag.OBJECT_IDENTIFIER, primitive.tag, null)
            }
            val content = primitive.content
            // A negative last byte has bit 7 set, meaning the final arc never ended; empty content
            // holds no arc at all.
            if (content.isEmpty() || content.last() < 0) throw Asn1StructuralException("Invalid OBJECT IDENTIFIER")
            // Arcs are base-128 groups; the first one holds the first two arcs as 40 * first + second.
            val arcs = ArrayList<BigInteger>()
            var arc = BigInteger.ZERO
            for (octet in content) {
                arc = arc.shiftLeft(7).or(BigInteger.valueOf((octet.toInt() and 0x7F).toLong()))
                // A non-negative byte has bit 7 clear and closes the arc built so far.
                if (octet >= 0) {
                    arcs += arc
                    arc = BigInteger.ZERO
                }
            }
            val first = BigInteger.valueOf(minOf(arcs[0].min(BigInteger.valueOf(80)).toLong() / 40, 2))
            val second = arcs[0] - first * BigInteger.valueOf(40)
            return ObjectIdentifier((listOf(first, second) + arcs.drop(1)).joinToString("."))
        }
    }
}
