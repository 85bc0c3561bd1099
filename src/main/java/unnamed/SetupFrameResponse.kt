/*
 * Writes and reads the setup frame: the version, the keep-alive numbers, an optional resume token,
 * the two MIME types, then the payload. Flags record which optional parts exist, so writeBody and
 * read must keep the same field order.
 */
package unnamed

import io.rsocket.kotlin.keepalive.KeepAlive
import io.rsocket.kotlin.payload.Payload
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import kotlinx.io.readString
import kotlinx.io.writeString

/**
 * The setup frame a peer opens the connection with: protocol [version], keep-alive [settings],
 * whether it asks for leases or resumption, and its setup payload, whose data is the [sessionId]
 * and whose metadata is [extra]. Payloads are JSON with routing metadata.
 */
class SetupFrameResponse(
    val version: Int,
    val settings: KeepAlive,
    val sessionId: String,
    val extra: ByteBuffer2? = null,
    val lease: Boolean = false,
    val resume: ByteBuffer2? = null,
) : Frame(0, PayloadType.Setup) {
    /**
     * The flags are the only record of metadata, lease and resume, and lease has nothing in the
     * body at all.
     */
    override val flags: Int
        get() = (if (extra != null) BitFlags.METADATA else 0) or
            (if (lease) BitFlags.LEASE else 0) or (if (resume != null) BitFlags.RESUME else 0)

    override fun writeBody(out: Buffer) {
        out.writeInt(version)
        out.writeInt(settings.intervalMillis)
        out.writeInt(settings.maxLifetimeMillis)
        resume?.let {
            // A 16-bit length comes first, so read knows how many token bytes to take.
            out.writeShort(it.size.toShort())
            out.write(it.copy(), it.size)
        }
        for (mimeType in listOf(METADATA_MIME_TYPE, DATA_MIME_TYPE)) {
            // Each MIME type is a one-byte length followed by its text, so a longer type's length
            // would not fit in that byte.
            out.writeByte(mimeType.length.toByte())
            out.writeString(mimeType)
        }
        writePayload(out, Payload(Buffer().apply { writeString(sessionId) }, extra))
    }

    /**
     * The top 16 bits are the major version and the low 16 bits the minor, so 0x00010002 reads as
     * 1.2.
     */
    override fun describe(): String = "setup frame of version ${version shr 16}.${version and 0xFFFF}"

    companion object {
        const val METADATA_MIME_TYPE = "message/x.rsocket.routing.v0"
        const val DATA_MIME_TYPE = "application/json"

        fun read(flags: Int, input: Buffer): SetupFrameResponse {
            val version = input.readInt()
            val settings = KeepAlive(input.readInt(), input.readInt())
            val resume = if (BitFlags.isSet(flags, BitFlags.RESUME)) {
                // The length is unsigned: masking with 0xFFFF turns a stored short of -1 into
                // 65535.
                Buffer().apply { write(input.readByteArray(input.readShort().toInt() and 0xFFFF)) }
            } else null
            // Both MIME types are read only to move past them; their text is not kept.
            repeat(2) { input.readString(input.readByte().toLong() and 0xFF) }
            val payload = readPayload(input, BitFlags.isSet(flags, BitFlags.METADATA))
            return SetupFrameResponse(
                version, settings, payload.data.readString(), payload.metadata,
                BitFlags.isSet(flags, BitFlags.LEASE), resume,
            )
        }
    }
}
