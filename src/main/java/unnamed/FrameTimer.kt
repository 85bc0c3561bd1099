/*
 * A frame counter: tick adds one, and outside code can only read the count.
 */
package unnamed

/** Counts the audio frames a connection has decoded. */
class FrameTimer {
    @Volatile
    var frames = 0L
        private set

    fun tick() {
        frames++
    }
}
