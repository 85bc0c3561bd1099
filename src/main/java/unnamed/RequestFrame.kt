/*
 * Models the frame that opens a stream. writeBody and read must mirror each other: an initial
 * demand int comes first, for request-stream and request-channel only, followed by the payload.
 * The flags record whether metadata is present, whether more fragments follow and whether the
 * requester is done, and read restores the same fields from them.
 */
package unnamed

import kotlinx.io.Buffer

/**
 * A frame that opens a stream: request-response, request-stream, request-channel or
 * fire-and-forget, with the first [payload]. [requestN] is the initial demand of a stream or
 * channel; [needsChannel] marks a request whose payload goes on in following fragments, [complete]
 * a channel whose requester sends nothing more.
 */
class RequestFrame(
    id: Int,
    type: PayloadType,
    val requestN: Int,
    val payload: ResourceEvent,
    val complete: Boolean = false,
    val follows: Boolean = false,
) : Frame(id, type) {
    /**
     * Another name for follows.
     */
    val needsChannel: Boolean get() = follows

    val streamId: Int get() = streamId()

    /**
     * Another name for payload.
     */
    val payloads: ResourceEvent get() = payload

    /**
     * Example: a payload with metadata and complete set, with follows unset, gives METADATA or
     * COMPLETE.
     */
    override val flags: Int
        get() = (if (payload.metadata != null) BitFlags.METADATA else 0) or
            (if (follows) BitFlags.FOLLOWS else 0) or (if (complete) BitFlags.COMPLETE else 0)

    override fun writeBody(out: Buffer) {
        // Request-response and fire-and-forget carry no demand field, so nothing is written for
        // them.
        if (type == PayloadType.RequestStream || type == PayloadType.RequestChannel) out.writeInt(requestN)
        writePayload(out, payload)
    }

    /**
     * Closing the frame releases its payload.
     */
    override fun close() = payload.close()

    companion object {
        fun read(id: Int, type: PayloadType, flags: Int, input: Buffer): RequestFrame {
            // Must read exactly the fields writeBody wrote, in the same order, or the payload is
            // read from the wrong offset. Frame types without a demand field get requestN 0.
            val requestN = if (type == PayloadType.RequestStream || type == PayloadType.RequestChannel) input.readInt() else 0
            // The METADATA flag tells readPayload whether a metadata section is present.
            val payload = readPayload(input, BitFlags.isSet(flags, BitFlags.METADATA))
            return RequestFrame(
                id, type, requestN, payload,
                BitFlags.isSet(flags, BitFlags.COMPLETE), BitFlags.isSet(flags, BitFlags.FOLLOWS),
            )
        }
    }
}
