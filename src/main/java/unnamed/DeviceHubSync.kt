package unnamed

/** Keeps the device hub in step with the connections and the settings. */
class DeviceHubSync(private val retrier: ConnectRetrier, private val settings: Dispatcher)
