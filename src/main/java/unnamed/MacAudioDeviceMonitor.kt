package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Listens for audio device list changes through the macOS JNI bindings and passes them to a
 * handler holding this monitor.
 */
internal class MacAudioDeviceMonitor(
    private val scope: CoroutineScope,
    private val endpoint: AudioEndpoint
) : AudioDeviceWatcher
{
    override suspend fun watch(
    ) {
        // isMac is constant false in this build, so this check always throws
        check(false) {
            "\ncheck(isMac)\n      |\n      " + false + "\n"
        }
        val handler = DeviceListChangeHandler(this)
        JniMacosAudioDevices.create(JniDeviceCallback(handler)).listenToAudioDeviceListChanges()
    }
}
