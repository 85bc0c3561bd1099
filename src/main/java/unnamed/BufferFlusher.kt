/*
 * Flushes a ktor write channel through a plain suspending function.
 */
package unnamed

import io.ktor.utils.io.ByteWriteChannel

/** Sends what a channel has buffered so far. */
object BufferFlusher {
    suspend fun flush(channel: ByteWriteChannel) = channel.flush()
}
