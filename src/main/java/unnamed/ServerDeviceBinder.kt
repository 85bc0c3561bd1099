/*
 * Recomputes whenever the server state, the device list or the stream list changes, and emits
 * nothing until all three have a value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The devices whose streams run through the server: none while it does not run. */
class ServerDeviceBinder(private val hub: DeviceHub, private val starter: ServerStarter) {
    /**
     * While Running, keeps only the devices that have at least one stream carrying their id.
     */
    val devices: Flow<List<Device>> = combine(starter.state, hub.devices, hub.streams) { state, devices, streams ->
        if (state !is ServerState.Running) emptyList()
        else devices.filter { device -> streams.any { it.deviceId == device.id } }
    }
}
