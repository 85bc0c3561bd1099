package unnamed

/** A value that carries a [token]. */
data class TokenWrapper(val token: Any?)
