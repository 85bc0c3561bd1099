package unnamed

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeByte
import io.ktor.utils.io.writePacket

/** ktor's channel writes in the call form the first commit uses. */
object ChannelWriter {
    suspend fun writeByte(channel: ByteWriteChannel, value: Byte) = channel.writeByte(value)

    suspend fun writePayload(channel: ByteWriteChannel, payload: OutgoingMessage.Body) = channel.writePacket(payload.content())
}
