package unnamed

/** What an [AudioDeviceManager] manages: the capture (input) device or the playback (output) device. */
enum class DeviceRole { Capture, Playback }
