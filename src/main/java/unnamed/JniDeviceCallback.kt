/*
 * Forwards native device-list change notices straight to the change handler.
 */
package unnamed

/** What the macOS binding calls when the device list changes. */
class JniDeviceCallback(private val handler: DeviceListChangeHandler) {
    fun onDeviceListChanged() = handler.onDeviceListChanged()
}
