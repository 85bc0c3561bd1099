package unnamed

/** The bus that device events of the platform and the connections pass through. */
class DeviceEventBus(private val dispatchers: DispatcherProvider, private val call: BlockingCall)
