package unnamed

/** Puts the StreamOptions screen into the app graph. */
class StreamOptionsModule : ScreenModule("StreamOptions")
