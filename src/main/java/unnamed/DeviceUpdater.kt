/*
 * Sets a device's favorite flag through the hub.
 */
package unnamed

/** Changes what the user may change of a device from the Home screen: whether it is a favorite. */
class DeviceUpdater(private val hub: DeviceHub) {
    /**
     * Only favorite changes in the copy; the hub returns the device.
     */
    fun setFavorite(id: String, favorite: Boolean): Device = hub.changeDevice(id) { it.copy(favorite = favorite) }
}
