package unnamed

/** A requested change of the local device to [device]. */
class Changer(val device: AudioDeviceRef)
