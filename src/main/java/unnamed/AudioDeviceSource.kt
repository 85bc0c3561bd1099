package unnamed

/** The source of this computer's audio devices, over the platform's services. */
class AudioDeviceSource(private val platform: PlatformServices)
