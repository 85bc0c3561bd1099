package unnamed

/** This computer's audio devices, read through the platform services. */
class AudioDeviceSource(private val platform: PlatformServices)
