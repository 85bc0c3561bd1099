package unnamed

/** No token is at hand: one must be loaded. */
data object TokenAll : TokenResult
