package unnamed

/** Puts the Logs screen into the app graph. */
class LogsModule : ScreenModule("Logs")
