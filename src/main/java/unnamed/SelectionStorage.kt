/*
 * Keeps the live choice in a state flow that starts at Initial, and writes stored choices through
 * the device factory; save does not touch state.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Where device choices live: the stored ones ([devices], configs/audio-devices.json), and [state],
 * the connection's current choice for both directions (a [SelectionPair] once one is known).
 */
class SelectionStorage(private val devices: DeviceFactory) {
    val state = MutableStateFlow<DeviceStatus>(DeviceStatus.Initial)

    suspend fun save(type: AudioType, device: AudioDeviceRef) = devices.select(type, device)
}
