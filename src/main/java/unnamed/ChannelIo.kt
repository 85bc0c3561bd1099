package unnamed

import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel

/** Plain reads from NIO channels. */
object ChannelIo {
    /** Reads what the channel has into [buffer]: the count read, or -1 at its end. */
    fun read(channel: ReadableByteChannel, buffer: ByteBuffer): Int = channel.read(buffer)
}
