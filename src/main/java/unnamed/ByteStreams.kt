/*
 * Appends text to a stream's data buffer as UTF-8.
 */
package unnamed

import kotlinx.io.writeString

/** Writes text into a payload's data. */
object ByteStreams {
    fun writeString(stream: ByteStream, text: String) = stream.data.writeString(text)
}
