/*
 * Encodes a string to bytes with encodeToByteArray, which uses UTF-8.
 */
package unnamed

/** Text to bytes. */
object Strings {
    fun encodeToBytes(text: String): ByteArray = text.encodeToByteArray()
}
