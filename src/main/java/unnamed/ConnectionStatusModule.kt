package unnamed

/** Puts the ConnectionStatus screen into the app graph. */
class ConnectionStatusModule : ScreenModule("ConnectionStatus")
