package unnamed

/** A constructed element under a non-universal tag (an explicit tag, or an implicit constructed one). */
class AsnTagged(tag: AsnTag, @JvmField val children: List<AsnElement>) : AsnElement(tag)
