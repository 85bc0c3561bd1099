package unnamed

/** Puts the StreamSelection screen into the app graph. */
class StreamSelectionModule : ScreenModule("StreamSelection")
