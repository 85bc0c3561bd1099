/*
 * Lists the frame types with wire codes and two traits; of finds a type by a linear scan over
 * codes and rejects unknown codes with InvalidFrameException.
 */
package unnamed

/**
 * The frame types of the protocol, with their wire [code]. The request types follow each other as
 * request-response, request-stream, request-channel and fire-and-forget, the order in which the
 * connection loops pick a responder by ordinal.
 */
enum class PayloadType(val code: Int, val canHaveMetadata: Boolean = false, val isRequestType: Boolean = false) {
    Reserved(0x00),
    Setup(0x01, canHaveMetadata = true),
    Lease(0x02, canHaveMetadata = true),
    KeepAlive(0x03),
    MetadataPush(0x0C, canHaveMetadata = true),
    /**
     * Declared out of code order (0x04, 0x06, 0x07, 0x05) because the ordinal picks the responder;
     * reordering these changes which responder answers.
     */
    RequestResponse(0x04, canHaveMetadata = true, isRequestType = true),
    RequestStream(0x06, canHaveMetadata = true, isRequestType = true),
    RequestChannel(0x07, canHaveMetadata = true, isRequestType = true),
    RequestFnF(0x05, canHaveMetadata = true, isRequestType = true),
    RequestN(0x08),
    Cancel(0x09),
    Payload(0x0A, canHaveMetadata = true),
    Error(0x0B),
    Resume(0x0D),
    ResumeOk(0x0E),
    Extension(0x3F, canHaveMetadata = true);

    companion object {
        /**
         * E.g. of(0x0A) is Payload, while of(0x10) throws.
         */
        fun of(code: Int): PayloadType =
            entries.firstOrNull { it.code == code } ?: throw InvalidFrameException("Unknown frame type: $code")
    }
}
