/*
 * Checks a latency and then stores it through StreamOpener.change.
 */
package unnamed

/**
 * Sets the latency a stream is to have, in milliseconds; a negative latency fails. It is a setting the
 * stream shows: the receiver's player has no buffer length that takes it.
 */
class StreamLatencyControl(private val opener: StreamOpener) {
    fun set(streamId: String, latencyMs: Int): AudioStream {
        // A value of -5 throws IllegalArgumentException, while 0 is accepted. An unknown stream id
        // then fails inside change.
        require(latencyMs >= 0) { "A latency cannot be negative" }
        return opener.change(streamId) { it.copy(latencyMs = latencyMs) }
    }
}
