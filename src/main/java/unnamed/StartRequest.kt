package unnamed

/** Asks a session to start. */
data object StartRequest
