package unnamed

/** A token request that failed with [error]. */
data class Unexpected(val error: Throwable) : TokenResult
