package unnamed

/** The route "receiver.createReceiverSession" the phone calls. */
data object CreateReceiverSessionRoute : RouteTag("receiver.createReceiverSession")
