/*
 * Logs a usage event under "stream", marked "started" or "stopped", with the stream's id.
 */
package unnamed

/** Records each stream the stream screens start and stop in the usage events. */
class StreamCallback(private val component: ScopedComponent) {
    fun onStarted(stream: AudioStream) = Logger.track("stream", "started", stream.id)

    fun onStopped(stream: AudioStream) = Logger.track("stream", "stopped", stream.id)
}
