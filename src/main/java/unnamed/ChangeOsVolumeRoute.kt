package unnamed

/** The route "device.changeOsVolume" the phone calls. */
data object ChangeOsVolumeRoute : RouteTag("device.changeOsVolume")
