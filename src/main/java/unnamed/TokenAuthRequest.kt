package unnamed

/** An [AuthRequest] that hands the backend an access [token]. */
class TokenAuthRequest(val token: AuthToken) : AuthRequest
