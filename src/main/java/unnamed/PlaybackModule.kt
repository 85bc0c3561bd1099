package unnamed

/** Puts the Playback screen into the app graph. */
class PlaybackModule : ScreenModule("Playback")
