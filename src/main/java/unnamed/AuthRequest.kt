package unnamed

/** A request to the account backend on behalf of the signed-in user. */
interface AuthRequest
