/*
 * Writes the whole array, then flushes so the reader can see it.
 */
package unnamed

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeFully

suspend fun writeAndFlush(target: ByteWriteChannel, bytes: ByteArray) {
    target.writeFully(bytes, 0, bytes.size)
    target.flush()
}
