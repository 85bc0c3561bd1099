package unnamed

/** The peer a connect coroutine connects to: its address and port. */
typealias EndpointInfo = ConnectTarget
