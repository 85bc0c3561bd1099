package unnamed

/** The route "device.isOpenSlPerformanceModeSupported" the phone calls. */
data object OpenSlPerformanceModeRoute : RouteTag("device.isOpenSlPerformanceModeSupported")
