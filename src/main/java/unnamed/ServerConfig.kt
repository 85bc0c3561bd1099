package unnamed

/** What a listening server is published as. */
open class ServerConfig(val name: String = "server")
