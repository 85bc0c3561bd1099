package unnamed

/** The route "sessions.stop" the phone calls. */
data object StopSessionRoute : RouteTag("sessions.stop")
