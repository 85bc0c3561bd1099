/*
 * Builds the context-specific ASN.1 tags of a TBSCertificate once, as fields. Version and
 * extensions are constructed because they are explicitly tagged and wrap an inner value; the two
 * unique identifiers are primitive.
 */
package unnamed

/** The context tags of a TBSCertificate: version [0], unique identifiers [1] and [2], extensions [3]. */
object RecordTags {
    @JvmField val NUMBER_TAG = context(0, true)
    @JvmField val FIRST_OPTIONAL_TAG = context(1, false)
    @JvmField val SECOND_OPTIONAL_TAG = context(2, false)
    @JvmField val LIST_TAG = context(3, true)

    /**
     * The encoding is computed by TagEncoding from the context-specific class, the constructed bit
     * and the tag number.
     */
    private fun context(number: Long, constructed: Boolean) =
        AsnTag(number, TagEncoding.encode(TagClass.CONTEXT_SPECIFIC, constructed, number))
}
