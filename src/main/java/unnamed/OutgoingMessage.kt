/*
 * Describes one outgoing TLS record; subtype is the protocol version, and the body keeps its byte
 * array so every send can take its own buffer.
 */
package unnamed

import io.ktor.network.tls.TLSRecordType
import io.ktor.network.tls.TLSVersion

/** One TLS record to send: its content type, protocol version and payload. */
class OutgoingMessage(val type: TLSRecordType, val subtype: TLSVersion, val payload: Body) {
    /**
     * The array is stored as given, not copied, so changing it later changes what content writes.
     */
    class Body(private val bytes: ByteArray) {
        /** A fresh buffer of the payload bytes each call, since writing a buffer drains it. */
        fun content(): ByteBuffer2 = ByteBuffer2().apply { write(bytes) }
    }
}
