package unnamed

/**
 * Stand-in for the native macOS audio-device binding (JNI). This host has no macOS device list, so
 * listening reports no change.
 */
class JniMacosAudioDevices private constructor(private val callback: JniDeviceCallback) {
    fun listenToAudioDeviceListChanges() {
    }

    companion object {
        fun create(callback: JniDeviceCallback): JniMacosAudioDevices = JniMacosAudioDevices(callback)
    }
}
