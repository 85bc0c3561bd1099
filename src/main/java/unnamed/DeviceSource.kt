/*
 * Turns the stored choice for a type into a list of zero or one config.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** The stored device choices, by direction. */
class DeviceSource(private val devices: DeviceFactory) {
    /** The stored choice for [type] as a list: one entry, or none while nothing is stored. */
    fun flow(type: AudioType): Flow<List<DeviceSelectionConfig>> = flow {
        // AudioDeviceConfigCollector collects into this flow. The outer map turns each ListSource
        // it emits into a one-entry list and anything else into an empty list.
        devices.selected(type)
            .map { device -> device?.let { DeviceSelectionConfig(type, it) } }
            .collect(AudioDeviceConfigCollector(this, IntStore(type.ordinal, type.name)))
    }.map { result -> if (result is ListSource) listOf(result.value as DeviceSelectionConfig) else emptyList() }
}
