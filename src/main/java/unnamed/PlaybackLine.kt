package unnamed

import java.nio.ByteBuffer

/** An open playing device. */
interface PlaybackLine : AutoCloseable {
    /** Plays the little-endian 16-bit PCM between the buffer's position and limit. */
    fun write(pcm: ByteBuffer)
}
