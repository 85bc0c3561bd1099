package unnamed

/** Sets how many milliseconds a stream buffers; a negative latency fails. */
class StreamLatencyControl(private val opener: StreamOpener) {
    fun set(streamId: String, latencyMs: Int): AudioStream {
        require(latencyMs >= 0) { "A latency cannot be negative" }
        return opener.change(streamId) { it.copy(latencyMs = latencyMs) }
    }
}
