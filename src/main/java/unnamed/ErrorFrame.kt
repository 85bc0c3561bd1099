/*
 * Encodes an RSocket error frame body as a four-byte code followed by the message text, and
 * decodes it back. Writing takes the code from the throwable; reading maps each known code to its
 * RSocketError subtype, so a decoded frame carries a typed error again.
 */
package unnamed

import io.rsocket.kotlin.RSocketError
import kotlinx.io.Buffer
import kotlinx.io.readString
import kotlinx.io.writeString

/**
 * Ends a stream (or, on stream 0, the connection) with [error]. An [RSocketError] keeps its code;
 * any other failure goes as an application error with its message.
 */
class ErrorFrame(id: Int, val error: Throwable) : Frame(id, PayloadType.Error) {
    override fun writeBody(out: Buffer) {
        out.writeInt((error as? RSocketError)?.errorCode ?: APPLICATION_ERROR)
        // A throwable with no message falls back to its toString, which at least names its class.
        out.writeString(error.message ?: error.toString())
    }

    override fun describe(): String = "error frame on stream ${streamId()}: ${error.message}"

    companion object {
        const val APPLICATION_ERROR = 0x201

        fun read(id: Int, input: Buffer): ErrorFrame {
            val code = input.readInt()
            val message = input.readString()
            // Any code not listed becomes Custom and keeps its number, so unknown errors survive
            // decoding.
            val error = when (code) {
                0x001 -> RSocketError.Setup.Invalid(message)
                0x002 -> RSocketError.Setup.Unsupported(message)
                0x003 -> RSocketError.Setup.Rejected(message)
                0x004 -> RSocketError.RejectedResume(message)
                0x101 -> RSocketError.ConnectionError(message)
                0x102 -> RSocketError.ConnectionClose(message)
                APPLICATION_ERROR -> RSocketError.ApplicationError(message)
                0x202 -> RSocketError.Rejected(message)
                0x203 -> RSocketError.Canceled(message)
                0x204 -> RSocketError.Invalid(message)
                else -> RSocketError.Custom(code, message)
            }
            return ErrorFrame(id, error)
        }
    }
}
