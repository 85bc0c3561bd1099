package unnamed

/** Puts the Capture screen into the app graph. */
class CaptureModule : ScreenModule("Capture")
