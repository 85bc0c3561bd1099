package unnamed

/** Side event of a token request: a token must be loaded. */
data object Load
