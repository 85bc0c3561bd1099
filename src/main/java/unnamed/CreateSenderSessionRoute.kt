package unnamed

/** The route "sender.createSenderSession" the phone calls. */
data object CreateSenderSessionRoute : RouteTag("sender.createSenderSession")
