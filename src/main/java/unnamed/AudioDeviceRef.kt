package unnamed

/** A chosen audio device, as the device managers name it. */
typealias AudioDeviceRef = Device
