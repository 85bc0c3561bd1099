/*
 * Flag masks with a test: isSet(0x140, METADATA) is true; 0x40 and 0x80 each carry two names.
 */
package unnamed

/** The flag bits of a frame header (the low 10 bits). */
object BitFlags {
    const val IGNORE = 0x200
    const val METADATA = 0x100
    const val FOLLOWS = 0x80
    const val COMPLETE = 0x40
    const val NEXT = 0x20
    const val LEASE = 0x40
    const val RESUME = 0x80

    fun isSet(flags: Int, flag: Int): Boolean = flags and flag != 0
}
