/*
 * Looks up devices for the screens through lookup, either as a flow or at once.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** The device use cases of the screens. */
class DeviceUseCaseImpl(private val lookup: DeviceLookup) {
    /**
     * Follows one device by id, as lookup watches it.
     */
    fun device(id: String): Flow<Device?> = lookup.watch(id)

    /** The device [id]; an unknown id fails. */
    fun require(id: String): Device = lookup.find(id) ?: throw NoSuchElementException("Unknown device $id")
}
