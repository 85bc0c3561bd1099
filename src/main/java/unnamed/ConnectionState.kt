package unnamed

/** Where the connection with the peer stands. */
enum class ConnectionState { Disconnected, Connecting, Connected }
