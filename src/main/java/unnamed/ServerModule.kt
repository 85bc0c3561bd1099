package unnamed

/** Puts the Server screen into the app graph. */
class ServerModule : ScreenModule("Server")
