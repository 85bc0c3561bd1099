package unnamed

/** The route "sessions.awaitCancellation" the phone calls. */
data object AwaitCancellationRoute : RouteTag("sessions.awaitCancellation")
