package unnamed

/** The server config as AppComponent2 names it. */
class PresenceSource : ServerConfig()
