package unnamed

/** The route "init.waitAuth" the phone calls. */
data object WaitAuthRoute : RouteTag("init.waitAuth")
