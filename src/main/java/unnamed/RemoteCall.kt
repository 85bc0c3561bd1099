package unnamed

/** A request to connect to the peer at [endpoint], with its [token], from [origin]. */
data class RemoteCall(val endpoint: Endpoint, val token: Token, val origin: RequestOrigin)
