package unnamed

/** Where the choice of a local audio device stands. */
sealed class DeviceStatus {
    /** Nothing is chosen yet. */
    data object Initial : DeviceStatus()

    /** [device] is chosen. */
    data class Selected(val device: AudioDeviceRef) : DeviceStatus()
}
