/*
 * Decodes big-endian 64-bit values from byte arrays.
 */
package unnamed

/** Reads big-endian numbers out of byte arrays. */
object ByteOrderUtils {
    /**
     * Reads bytes offset to offset+7, most significant first; masking with 0xff keeps negative
     * bytes from sign-extending.
     */
    @JvmStatic
    fun readLong(offset: Int, bytes: ByteArray): Long =
        (0 until 8).fold(0L) { value, i -> (value shl 8) or (bytes[offset + i].toLong() and 0xff) }
}
