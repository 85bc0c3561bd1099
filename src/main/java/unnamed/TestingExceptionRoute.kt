package unnamed

/** The route "testing.exception" the phone calls. */
data object TestingExceptionRoute : RouteTag("testing.exception")
