/*
 * One play/pause flow, starting at Playing.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The play/pause state of a playback; it starts playing. */
class PlaybackController {
    val playbackState = MutableStateFlow(PlaybackState.Playing)
}
