package unnamed

/** The route "device.sendMediaKey" the phone calls. */
data object SendMediaKeyRoute : RouteTag("device.sendMediaKey")
