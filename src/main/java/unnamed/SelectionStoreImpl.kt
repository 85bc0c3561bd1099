/*
 * Keeps one state flow per direction, each created up front for every Headers entry and starting
 * empty.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** This computer's audio devices that can be chosen, per direction; the audio layer keeps them current. */
open class SelectionStoreImpl {
    private val devices = Headers.entries.associateWith { MutableStateFlow<List<Device>>(emptyList()) }

    /**
     * getValue cannot miss here, since every direction got its flow at construction.
     */
    fun devices(direction: Headers): MutableStateFlow<List<Device>> = devices.getValue(direction)
}
