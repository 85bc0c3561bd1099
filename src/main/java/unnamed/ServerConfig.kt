package unnamed

/** What a listening server is published as. */
class ServerConfig(val name: String = "server")
