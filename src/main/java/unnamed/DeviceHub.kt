package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The devices this computer knows and the audio streams running with them. The connections put a
 * device into [devices] when it pairs; the device helpers and stream use cases read and change both
 * lists.
 */
class DeviceHub(
    private val retrier: ConnectRetrier,
    private val audioDevices: AudioDeviceSource,
    private val sync: DeviceHubSync,
) {
    val devices = MutableStateFlow<List<Device>>(emptyList())
    val streams = MutableStateFlow<List<AudioStream>>(emptyList())

    /** Keeps [devices] and [streams] in step with the connections and the settings while [scope] runs. */
    fun start(scope: CoroutineScope) = sync.start(scope, this)

    /** Replaces the device [id] by [change] of it; an unknown id fails. */
    fun changeDevice(id: String, change: (Device) -> Device): Device {
        var changed: Device? = null
        devices.update { list -> list.map { if (it.id == id) change(it).also { new -> changed = new } else it } }
        return changed ?: throw NoSuchElementException("Unknown device $id")
    }
}
