package unnamed

/** Puts the About screen into the app graph. */
class AboutModule : ScreenModule("About")
