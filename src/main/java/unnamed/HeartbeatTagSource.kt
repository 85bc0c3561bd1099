package unnamed

/** The route "lifecycle.stopConfirmation": the phone confirms that this side stopped the session. */
data object HeartbeatTagSource : RouteTag("lifecycle.stopConfirmation")
