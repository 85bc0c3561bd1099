/*
 * Builds or parses a PAYLOAD frame, deriving its flags from its fields; read takes a payload from
 * the input only when NEXT is set.
 */
package unnamed

import kotlinx.io.Buffer

/** A payload of a stream ([next]) and/or its end ([complete]); [payload] is null for a bare completion. */
class PayloadFrame(
    id: Int,
    val payload: ResourceEvent?,
    val complete: Boolean,
    val next: Boolean = payload != null,
    val follows: Boolean = false,
) : Frame(id, PayloadType.Payload) {
    /**
     * Metadata is flagged whenever present, even if empty; a final data-only payload gives NEXT
     * and COMPLETE.
     */
    override val flags: Int
        get() = (if (payload?.metadata != null) BitFlags.METADATA else 0) or
            (if (follows) BitFlags.FOLLOWS else 0) or (if (complete) BitFlags.COMPLETE else 0) or
            (if (next) BitFlags.NEXT else 0)

    override fun writeBody(out: Buffer) {
        payload?.let { writePayload(out, it) }
    }

    /**
     * A frame without a payload has nothing to close.
     */
    override fun close() {
        payload?.close()
    }

    companion object {
        fun read(id: Int, flags: Int, input: Buffer): PayloadFrame {
            val next = BitFlags.isSet(flags, BitFlags.NEXT)
            // Without NEXT nothing is read, so a bare completion leaves the input untouched.
            val payload = if (next) readPayload(input, BitFlags.isSet(flags, BitFlags.METADATA)) else null
            return PayloadFrame(id, payload, BitFlags.isSet(flags, BitFlags.COMPLETE), next, BitFlags.isSet(flags, BitFlags.FOLLOWS))
        }
    }
}
