/*
 * Logs a "playback started" usage event that carries the stream's device id.
 */
package unnamed

/** Records in the usage events that the Playback screen started a stream. */
class PlaybackCallback(private val component: ScopedComponent) {
    fun onStarted(stream: AudioStream) = Logger.track("playback", "started", stream.deviceId)
}
