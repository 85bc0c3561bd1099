package unnamed

/** What a route handler reports the route it handles to. */
typealias Publisher = RouteGuard
