/*
 * Walks a structure's children in order and throws a structural error when asked past the end.
 */
package unnamed

class AsnChildIterator(@JvmField val structure: AsnSequence) {
    /** The index of the child returned last; -1 before the first. */
    @JvmField
    var index = -1

    fun hasNext(): Boolean = index + 1 < structure.children.size

    fun next(): AsnElement {
        if (!hasNext()) throw Asn1StructuralException("Unexpected end of ASN.1 structure")
        // Pre-increment: with two children, next returns child 0, then child 1, then throws.
        return structure.children[++index]
    }
}
