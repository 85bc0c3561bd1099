package unnamed

/** Where the local server's info provider gets its server from (only its name is needed so far). */
class ServerSource
