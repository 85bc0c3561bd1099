package unnamed

/**
 * Creates and runs a session, then toggles the voice detection cutoff on each of its
 * entries while holding the session's use counter.
 */
internal class VoiceCutoffController(
    private val stateSupplier: () -> NoiseRemover,
) {

    /**
     * Runs a new session with [options] and disables the voice-detection cutoff on every entry.
     */
    suspend fun runDisablingCutoff(options: SessionOptions): NoiseRemover {
        return runWithSession(options) { remover -> disableVoiceCutoff(remover) }
    }

    /**
     * Runs a new session with [options] and enables the voice-detection cutoff with the given config.
     */
    suspend fun runEnablingCutoff(options: SessionOptions, config: CutoffConfig): NoiseRemover {
        return runWithSession(options) { remover -> enableVoiceCutoff(config, remover) }
    }

    /**
     * Shared bracket: creates a state, runs processCapture on it, then applies the per-state op.
     * Returns the state.
     */
    suspend fun runWithSession(
        options: SessionOptions,
        op: (NoiseRemover) -> Unit,
    ): NoiseRemover {
        // Each call gets a new remover, and the op runs only after processCapture returns.
        val remover = stateSupplier()
        remover.processCapture(options)
        op(remover)
        return remover
    }

    private companion object {

        private fun disableVoiceCutoff(remover: NoiseRemover) {
            val buffer = remover.buffer
            try {
                // The counter moves in steps of 2, so its lowest bit is left alone. The entries
                // are updated only while that bit is clear (the sum is even), and the finally
                // block always takes the 2 back, even if the loop is skipped or throws.
                if (buffer.counter.addAndGet(2) % 2 == 0) {
                    val list = remover.chunks
                    var i = 0
                    val size = list.size
                    while (i < size) {
                        val item = list[i]
                        val futureEvents = item.events
                        futureEvents.processor.disableVoiceDetectionCutoff()
                        i++
                    }
                }
            } finally {
                buffer.counter.addAndGet(-2)
            }
        }

        private fun enableVoiceCutoff(config: CutoffConfig, remover: NoiseRemover) {
            // The timeout is converted once, before the counter is touched.
            val duration = DurationConstants.toLong(config.timeout)
            val threshold = config.threshold
            try {
                // Same even-counter check as in the disable path; the finally block always takes
                // the 2 back.
                if (remover.buffer.counter.addAndGet(2) % 2 == 0) {
                    val list = remover.chunks
                    var i = 0
                    val size = list.size
                    while (i < size) {
                        val item = list[i]
                        val futureEvents = item.events
                        // The same threshold value is passed for both threshold arguments.
                        futureEvents.processor.enableVoiceDetectionCutoff(duration, threshold, threshold)
                        i++
                    }
                }
            } finally {
                remover.buffer.counter.addAndGet(-2)
            }
        }
    }
}
