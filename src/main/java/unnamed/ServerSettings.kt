package unnamed

/** The local server's settings, as its info provider holds them (only the name is needed so far). */
class ServerSettings
