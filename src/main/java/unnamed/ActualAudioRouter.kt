/*
 * Builds a cold flow for each direction. Each collection lists the host's devices once, keeps
 * those of the type, records their refs as the choices and emits the list.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The host's devices of one direction; each listing also becomes the choice offered in [available]. */
class ActualAudioRouter(private val host: AudioDeviceHost, private val available: SelectionStoreImpl) {
    fun route(type: AudioType): Flow<List<AudioDeviceInfo>> = flow {
        val devices = ArrayList<AudioDeviceInfo>()
        @Suppress("UNCHECKED_CAST")
        HeadersFilteringCollector({ devices += it as List<AudioDeviceInfo> }, type).emit(ItemBatch(host.devices()))
        // The choices are set before the list is emitted, so a collector sees them already in
        // place.
        available.devices(type).value = devices.map { it.ref }
        emit(devices)
    }
}
