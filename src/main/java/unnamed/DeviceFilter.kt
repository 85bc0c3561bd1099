/*
 * Accepts a device only when its kind equals the filter's kind.
 */
package unnamed

/** Lets through the hub's devices of one kind. */
class DeviceFilter(private val hub: DeviceHub, private val kind: DeviceKind) {
    fun accepts(device: Device): Boolean = device.kind == kind
}
