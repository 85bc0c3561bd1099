/*
 * Writes the length prefix that comes before a framed block of bytes.
 */
package unnamed

import java.io.OutputStream

/** Block framing on a stream: each block is preceded by its length. */
object StreamUtils {
    /** Writes the 4-byte big-endian length of [bytes], which the caller writes next. */
    fun mark(output: OutputStream, bytes: ByteArray) {
        val size = bytes.size
        // For 300 bytes the prefix is 00 00 01 2C: each shift brings the next byte down, and
        // toByte keeps only its low eight bits.
        output.write(byteArrayOf((size ushr 24).toByte(), (size ushr 16).toByte(), (size ushr 8).toByte(), size.toByte()))
    }
}
