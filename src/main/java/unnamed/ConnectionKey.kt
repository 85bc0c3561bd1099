package unnamed

/** What tells connections apart: the peer's address and port. */
data class ConnectionKey(val address: String, val port: Int)
