package unnamed

/** A request that a [RequestAdapter] passes on as a [ListSource]. */
class Request
