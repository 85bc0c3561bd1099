package unnamed

/** A request that a [RequestAdapter] passes on as a [ListSource]; the sign-in [Host] resolves one to a token. */
class Request
