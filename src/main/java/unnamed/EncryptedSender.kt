package unnamed

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.InternalAPI

object EncryptedSender {
    @OptIn(InternalAPI::class)
    suspend fun sendEncrypted(channel: ByteWriteChannel, message: OutgoingMessage) {
        ChannelWriter.writeByte(channel, message.type.code.toByte())

        ChannelWriter.writeByte(channel, 3.toByte())
        ChannelWriter.writeByte(channel, message.subtype.code.toByte())

        val payload = message.payload
        // The payload length goes out as a two-byte short, so sizes above 32767 do not keep their
        // value.
        val s: Short = payload.content().size.toInt().toShort()

        channel.writeBuffer.writeShort(s)
        // The header is flushed before the payload is written.
        BufferFlusher.flush(channel)

        ChannelWriter.writePayload(channel, message.payload)
        channel.flush()
    }

    /**
     * Writes [byteArray] into [out] without its leading zero bytes, padded in front with zero bytes
     * up to the number of bytes that [bitLength] bits take.
     *
     * @param out        to write into
     * @param byteArray  the bytes to write
     * @param bitLength  the number of bits the written value must cover
     */
    fun writeBigIntegerBytes(out: ByteBuffer2, byteArray: ByteArray, bitLength: Int) {
        // Rounds bits up to whole bytes: 9 bits need (9 + 7) >>> 3 = 2 bytes.
        val bytesNeeded = (bitLength + 7) ushr 3
        // A value made only of zeros skips every byte, so only the padding is written.
        val skip = byteArray.indexOfFirst { it != 0.toByte() }.takeIf { it >= 0 } ?: byteArray.size
        // Zero bytes still to write in front once the leading zeros are dropped.
        val padding = bytesNeeded - (byteArray.size - skip)
        if (padding > 0) {
            out.write(ByteArray(padding), 0, padding)
        }
        out.write(byteArray, skip, (byteArray.size - skip) + skip)
    }
}
