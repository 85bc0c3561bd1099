package unnamed

/** Puts the Connection screen into the app graph. */
class ConnectionModule : ScreenModule("Connection")
