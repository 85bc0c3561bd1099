/*
 * Stores the new muted flag through StreamOpener.change.
 */
package unnamed

/** Mutes and unmutes a stream. */
class StreamMuteControl(private val opener: StreamOpener) {
    fun set(streamId: String, muted: Boolean): AudioStream = opener.change(streamId) { it.copy(muted = muted) }
}
