/*
 * Keep-alive frame whose body is the last position written as one big-endian Long.
 */
package unnamed

import kotlinx.io.Buffer

/** A keep-alive on stream 0; [respond] asks the other side to send one back. */
class KeepAliveFrame(val respond: Boolean, val lastPosition: Long = 0) : Frame(0, PayloadType.KeepAlive) {
    /**
     * FOLLOWS is set only when respond is true.
     */
    override val flags: Int get() = if (respond) BitFlags.FOLLOWS else 0

    override fun writeBody(out: Buffer) = out.writeLong(lastPosition)
}
