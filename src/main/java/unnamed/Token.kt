package unnamed

/** The token a request to connect comes with. */
data class Token(val value: String)
