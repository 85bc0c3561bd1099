package unnamed

/** The way to the local server (only its name is needed here so far; the classes that own it give it its members). */
class LocalServerBridge
