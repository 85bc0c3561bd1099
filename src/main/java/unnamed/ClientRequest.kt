package unnamed

/** A request of a client: the [message] it carries. */
data class ClientRequest(val message: Any?)
