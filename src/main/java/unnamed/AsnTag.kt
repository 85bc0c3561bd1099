/*
 * Tags compare by their identifier octets only, so number plays no part in equality. The companion
 * builds the universal tags that the decoders check against.
 */
package unnamed

/** An ASN.1 tag: its number and its identifier octets, which tell class and form too. */
class AsnTag(@JvmField val number: Long, @JvmField val encoded: ByteArray) {
    /**
     * Bit 0x20 of the first identifier octet is the constructed flag.
     */
    fun isConstructed(): Boolean = encoded[0].toInt() and 0x20 != 0

    override fun equals(other: Any?): Boolean = other is AsnTag && encoded.contentEquals(other.encoded)

    override fun hashCode(): Int = encoded.contentHashCode()

    /**
     * Prints the octets in hex; a single octet 02, for example, prints as tag 0x02.
     */
    override fun toString(): String = "tag " + encoded.joinToString("", "0x") { "%02X".format(it) }

    companion object {
        private fun universal(number: Long, constructed: Boolean = false) =
            AsnTag(number, TagEncoding.encode(TagClass.UNIVERSAL, constructed, number))

        @JvmField val BOOLEAN = universal(1)

        /** INTEGER. */
        @JvmField val PRIMITIVE_VALUE = universal(2)
        @JvmField val BIT_STRING = universal(3)
        @JvmField val OCTET_STRING = universal(4)
        @JvmField val NULL = universal(5)
        @JvmField val OBJECT_IDENTIFIER = universal(6)
        @JvmField val UTC_TIME = universal(23)
        @JvmField val GENERALIZED_TIME = universal(24)
        @JvmField val SEQUENCE = universal(16, true)
        @JvmField val SET = universal(17, true)
    }
}
