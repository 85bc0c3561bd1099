/*
 * Changes a stream's volume through the opener after clamping it, so 150 becomes 100 and -5
 * becomes 0.
 */
package unnamed

/** Sets a stream's volume in percent, kept within 0..100. */
class StreamVolumeControl(private val opener: StreamOpener) {
    fun set(streamId: String, volume: Int): AudioStream = opener.change(streamId) { it.copy(volume = volume.coerceIn(0, 100)) }
}
