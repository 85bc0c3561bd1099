package unnamed

/** The route "sessions.generateSessionId" the phone calls. */
data object GenerateSessionIdRoute : RouteTag("sessions.generateSessionId")
