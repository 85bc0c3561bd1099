/*
 * Encodes ASN.1 identifier octets: a single octet for tag numbers under 31, and otherwise a 0x1F
 * lead followed by base-128 groups.
 */
package unnamed

object TagEncoding {
    /** The identifier octets of a tag: class and constructed bits, then the number (base 128 from 31 on). */
    @JvmStatic
    fun encode(tagClass: TagClass, constructed: Boolean, number: Long): ByteArray {
        val lead = tagClass.bits or (if (constructed) 0x20 else 0)
        // Number 5, context-specific and constructed, gives 0x80 or 0x20 or 5, which is 0xA5.
        if (number < 31) return byteArrayOf((lead or number.toInt()).toByte())
        val groups = ArrayList<Byte>()
        var rest = number
        // Number 200 gives 0x48 first and then 0x81 in front of it, since 200 = 1*128 + 72, so
        // with a universal primitive tag the bytes are 1F 81 48.
        do {
            // Every group but the last carries the continuation bit.
            groups.add(0, ((rest and 0x7F) or (if (groups.isEmpty()) 0 else 0x80)).toByte())
            rest = rest ushr 7
        } while (rest != 0L)
        return byteArrayOf((lead or 0x1F).toByte()) + groups.toByteArray()
    }
}
