package unnamed

/** A universal constructed element (SEQUENCE or SET) and its children in order. */
class AsnSequence(tag: AsnTag, @JvmField val children: List<AsnElement>) : AsnElement(tag)
