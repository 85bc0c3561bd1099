/*
 * The returned function copies a buffer's remaining bytes into a new array, moving the buffer's
 * position to its limit.
 */
package unnamed

import java.nio.ByteBuffer

/** Makes the handler that takes an audio packet's payload out of the received bytes. */
class PacketHandlerFactory {
    fun create(): (ByteBuffer) -> ByteArray = { buffer -> ByteArray(buffer.remaining()).also { buffer.get(it) } }
}
