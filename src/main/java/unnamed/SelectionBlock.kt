/*
 * Called with the lock value, it asks the setup for its routed device and publishes that device
 * through the owner.
 */
package unnamed

/** Under the session lock: publishes [setup]'s routed device as [owner]'s choice, without storing it. */
class SelectionBlock(private val owner: AudioDeviceManager, private val setup: DeviceSetup) : suspend (Any?) -> Unit {
    override suspend fun invoke(lock: Any?) {
        owner.publishSelection(setup.routedDevice())
    }
}
