/*
 * Logs a "stream" / "options" usage event carrying the applied stream's format.
 */
package unnamed

/** Records in the usage events the options applied to a stream. */
class StreamOptionsCallback(private val component: ScopedComponent) {
    fun onApplied(stream: AudioStream) = Logger.track("stream", "options", stream.format)
}
