/*
 * Logs a tracking event with the stream's device id when capture starts.
 */
package unnamed

/** Records in the usage events that the Capture screen started a stream. */
class CaptureCallback(private val component: ScopedComponent) {
    fun onStarted(stream: AudioStream) = Logger.track("capture", "started", stream.deviceId)
}
