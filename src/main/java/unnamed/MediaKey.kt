/*
 * Both enums list the same seven keys in the same order, from mute to play/pause, so each
 * MediaKey's ordinal equals its MediaKeyCode's.
 */
package unnamed

/** The media keys a session can press on the peer. */
enum class MediaKey {
    MEDIA_VOLUME_MUTE, MEDIA_VOLUME_UP, MEDIA_VOLUME_DOWN, MEDIA_TRACK_NEXT, MEDIA_TRACK_PREVIOUS, MEDIA_STOP, MEDIA_PLAY_PAUSE,
}

/** The key codes the peer presses for a [MediaKey]. */
enum class MediaKeyCode { VolumeMute, VolumeUp, VolumeDown, MediaNextTrack, MediaPrevTrack, MediaStop, MediaPlayPause }
