/*
 * Exposes ktor byte-channel writes as plain functions that take the channel first.
 */
package unnamed

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeByte
import io.ktor.utils.io.writePacket

/** ktor's channel writes, the channel given as the first argument. */
object ChannelWriter {
    suspend fun writeByte(channel: ByteWriteChannel, value: Byte) = channel.writeByte(value)

    /**
     * Writes the packet that payload.content() returns into the channel.
     */
    suspend fun writePayload(channel: ByteWriteChannel, payload: OutgoingMessage.Body) = channel.writePacket(payload.content())
}
