/*
 * Each element keeps its tag. The as-methods narrow an element to the expected kind or throw.
 */
package unnamed

/** One DER element: a primitive, a universal SEQUENCE or SET, or a tagged structure. */
abstract class AsnElement(@JvmField val tag: AsnTag) {
    /**
     * A constructed element fails with a structural error that names its tag.
     */
    fun asPrimitive(): AsnPrimitive =
        this as? AsnPrimitive ?: throw Asn1StructuralException("Expected a primitive, found $tag")

    /**
     * Checks both the type and the tag, so a SET or a tagged element fails asSequence.
     */
    fun asSequence(): AsnSequence = structure(AsnTag.SEQUENCE)

    fun asSet(): AsnSequence = structure(AsnTag.SET)

    fun asTagged(): AsnTagged =
        this as? AsnTagged ?: throw Asn1StructuralException("Expected a tagged element, found $tag")

    private fun structure(expected: AsnTag): AsnSequence =
        if (this is AsnSequence && tag == expected) this else throw TagMismatchException(expected, tag, null)
}
