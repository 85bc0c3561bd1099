package unnamed

/** An access token (null when signed out). */
data class RequestType(val token: String?) : TokenResult
