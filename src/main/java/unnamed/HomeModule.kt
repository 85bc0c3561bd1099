package unnamed

/** Puts the Home screen into the app graph. */
class HomeModule : ScreenModule("Home")
