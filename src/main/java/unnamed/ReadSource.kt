/*
 * Declares a readable byte source. Callers check whether it is closed, suspend until enough bytes
 * can be read, then read them through its NIO channel.
 */
package unnamed

import java.nio.channels.ReadableByteChannel

/** A byte source read through a NIO [channel], which can wait until bytes are readable. */
interface ReadSource {
    /**
     * Checked before reading, because a closed source will produce no more bytes.
     */
    fun isClosed(): Boolean

    /**
     * The channel the bytes are actually read from once awaitReadable returns.
     */
    fun channel(): ReadableByteChannel

    /** Suspends until at least [min] bytes can be read or the source closes. */
    suspend fun awaitReadable(min: Int)
}
