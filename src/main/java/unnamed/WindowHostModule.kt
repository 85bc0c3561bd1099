package unnamed

/** Puts the WindowHost screen into the app graph. */
class WindowHostModule : ScreenModule("WindowHost")
