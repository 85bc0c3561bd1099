package unnamed

/** The settings of a server the app runs (only its name is needed here so far; the classes that own it give it its members). */
class ServerConfig
