package unnamed

/** The route "sessions.updateName" the phone calls. */
data object UpdateNameRoute : RouteTag("sessions.updateName")
