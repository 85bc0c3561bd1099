package unnamed

/** The route "sessions.enableOrDisable" the phone calls. */
data object EnableOrDisableRoute : RouteTag("sessions.enableOrDisable")
