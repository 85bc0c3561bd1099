package unnamed

/** The services of the platform the app runs on, over the bus of device events. */
class PlatformServices(private val deviceEvents: DeviceEventBus)
