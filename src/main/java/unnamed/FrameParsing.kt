/*
 * Decodes one frame from a buffer. It reads the stream id, then a 16-bit word holding the kind and
 * flags, then hands the rest of the bytes to that kind's own reader or constructor. Kinds with no
 * case here throw InvalidFrameException.
 */
package unnamed

import kotlinx.io.Buffer

/** Reads one whole frame, header and body, from the bytes the transport delivered. */
object FrameParsing {
    fun readFrame(input: ByteBuffer2): Frame {
        val id = input.readInt()
        // Masking with 0xFFFF undoes the short's sign extension, so a word like 0xFC01 stays
        // positive: ushr 10 gives kind 63 and the low ten bits give flags 1.
        val typeAndFlags = input.readShort().toInt() and 0xFFFF
        val type = PayloadType.of(typeAndFlags ushr 10)
        val flags = typeAndFlags and 0x3FF
        return when (type) {
            // Setup is read without the id, although the id was still consumed above.
            PayloadType.Setup -> SetupFrameResponse.read(flags, input)
            PayloadType.RequestResponse, PayloadType.RequestStream,
            PayloadType.RequestChannel, PayloadType.RequestFnF -> RequestFrame.read(id, type, flags, input)
            PayloadType.RequestN -> RequestNFrame(id, input.readInt())
            PayloadType.Cancel -> CancelFrame(id)
            PayloadType.Payload -> PayloadFrame.read(id, flags, input)
            PayloadType.Error -> ErrorFrame.read(id, input)
            PayloadType.KeepAlive -> KeepAliveFrame(BitFlags.isSet(flags, BitFlags.FOLLOWS), input.readLong())
            // Metadata push moves every remaining byte of the input into a fresh buffer.
            PayloadType.MetadataPush -> MetadataPushFrame(Buffer().apply { transferFrom(input) })
            else -> throw InvalidFrameException("Unsupported frame: $type")
        }
    }
}
