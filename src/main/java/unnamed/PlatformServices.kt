package unnamed

/** This computer's services, fed by the device event bus. */
class PlatformServices(private val events: DeviceEventBus)
