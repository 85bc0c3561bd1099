/*
 * A request-n frame's body is only the count, written as one four-byte big-endian int.
 */
package unnamed

import kotlinx.io.Buffer

/** Asks the other side of a stream for [requestN] more payloads. */
class RequestNFrame(id: Int, val requestN: Int) : Frame(id, PayloadType.RequestN) {
    override fun writeBody(out: Buffer) = out.writeInt(requestN)
}
