package unnamed

/** The connection defaults: how many times a frame waits for a connection before it is dropped. */
class ConnectionPolicy {
    val sendRetries: Int = 10
}
