package unnamed

/** The route "lifecycle.stop": the phone stops the session. */
data object TagSourceNoop : RouteTag("lifecycle.stop")
