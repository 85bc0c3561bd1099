package unnamed

/** Puts the Window screen into the app graph. */
class WindowModule : ScreenModule("Window")
