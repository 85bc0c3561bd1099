package unnamed

/** The device callbacks of [owner]. */
class DeviceCallbacks(val owner: AudioDeviceManager)
