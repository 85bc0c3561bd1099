package unnamed

/** What a handler of the sign-in provider's pages runs on: the browser [session]. */
class RoutingHandler(val session: WebSession)
