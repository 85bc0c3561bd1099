package unnamed

/** The route "sessions.updatePartialSpec" the phone calls. */
data object UpdatePartialSpecRoute : RouteTag("sessions.updatePartialSpec")
