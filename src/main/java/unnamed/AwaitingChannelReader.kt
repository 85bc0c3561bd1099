/*
 * Reads once from a source's channel, first waiting for a readable byte while it is open; returns
 * -1 when closed before or after the wait.
 */
package unnamed

import java.nio.ByteBuffer

object AwaitingChannelReader {
    suspend fun readInto(source: ReadSource, buffer: ByteBuffer): Int {
        if (source.isClosed()) return -1
        if (source.channel().isOpen()) {
            // wait until at least one byte can be read
            source.awaitReadable(1)
        }
        // Checked again because the source may close while waiting; -1 means end.
        if (source.isClosed()) return -1
        return ChannelIo.read(source.channel(), buffer)
    }
}
