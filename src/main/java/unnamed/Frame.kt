/*
 * The base of protocol frames: encode writes the common six-byte header and then the subclass body
 * into a fresh Buffer. The companion helpers write and read the optional length-prefixed metadata,
 * followed by the data.
 */
package unnamed

import io.rsocket.kotlin.payload.Payload
import kotlinx.io.Buffer
import kotlinx.io.readByteArray

/**
 * One frame of the protocol: a header of the stream id (int) and the type code shifted above 10
 * flag bits (short), then the body the frame type defines.
 */
abstract class Frame(private val id: Int, val type: PayloadType) : AutoCloseable {
    fun streamId(): Int = id

    protected open val flags: Int get() = 0

    protected abstract fun writeBody(out: Buffer)

    fun encode(): ByteBuffer2 {
        val out = Buffer()
        out.writeInt(id)
        // flags must fit in 10 bits; for example, type code 4 with flags 0x100 gives 0x1100.
        out.writeShort(((type.code shl 10) or flags).toShort())
        writeBody(out)
        return out
    }

    open fun describe(): String = "$type frame on stream $id"

    override fun close() {}

    companion object {
        /** Metadata (with its 3-byte length, when [hasMetadata]) and then the data, up to the end of the frame. */
        fun writePayload(out: Buffer, payload: Payload, hasMetadata: Boolean = payload.metadata != null) {
            if (hasMetadata) {
                // Copies are written so the payload's own buffers keep their bytes; hasMetadata
                // true with null metadata writes a length of 0.
                val metadata = payload.metadata?.copy() ?: Buffer()
                val size = metadata.size.toInt()
                // A three-byte big-endian length: 70000 (0x011170) goes out as byte 0x01 then
                // short 0x1170, so lengths run up to 16777215.
                out.writeByte((size shr 16).toByte())
                out.writeShort(size.toShort())
                out.write(metadata, metadata.size)
            }
            out.write(payload.data.copy(), payload.data.size)
        }

        fun readPayload(input: Buffer, hasMetadata: Boolean): Payload {
            val metadata = if (hasMetadata) {
                // The masks undo sign extension, rebuilding 70000 from 0x01 and 0x1170; the data
                // then takes every byte left in input.
                val size = ((input.readByte().toInt() and 0xFF) shl 16) or (input.readShort().toInt() and 0xFFFF)
                Buffer().apply { write(input.readByteArray(size)) }
            } else null
            return Payload(Buffer().apply { write(input.readByteArray()) }, metadata)
        }
    }
}
