/*
 * Logs a "stream" / "selected" usage event with the picked stream's id.
 */
package unnamed

/** Records in the usage events which stream was picked on the stream selection screen. */
class StreamSelectionCallback(private val component: ScopedComponent) {
    fun onSelected(stream: AudioStream) = Logger.track("stream", "selected", stream.id)
}
