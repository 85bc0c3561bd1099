/*
 * A Cancel frame for a stream id that writes no body bytes.
 */
package unnamed

import kotlinx.io.Buffer

/** Tells the responder of a stream that its requester wants nothing more. */
class CancelFrame(id: Int) : Frame(id, PayloadType.Cancel) {
    override fun writeBody(out: Buffer) {}
}
