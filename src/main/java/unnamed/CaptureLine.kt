package unnamed

/** An open recording device. */
interface CaptureLine : AutoCloseable {
    /** Fills [samples] with interleaved 16-bit samples; returns how many it read, or -1 once the input has ended. */
    fun read(samples: ShortArray): Int
}
