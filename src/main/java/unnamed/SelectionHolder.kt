/*
 * Hands out the store's flow for each direction directly, so readers see every update.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

/** The audio devices that can be chosen for a direction. */
open class SelectionHolder(private val store: SelectionStoreImpl) {
    fun available(direction: Headers): StateFlow<List<Device>> = store.devices(direction)
}
