package unnamed

/** Puts the StreamDetails screen into the app graph. */
class StreamDetailsModule : ScreenModule("StreamDetails")
