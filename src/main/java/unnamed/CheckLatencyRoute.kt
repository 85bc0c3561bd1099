package unnamed

/** The route "health.checkLatency" the phone calls. */
data object CheckLatencyRoute : RouteTag("health.checkLatency")
