package unnamed

/** Side event of a token request: the request failed. */
data object ErrorEvent
