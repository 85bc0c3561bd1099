/*
 * A suspend function object; calling it hands change's device to the owner's storeSelection.
 */
package unnamed

/** Under the session lock: stores [change]'s device as [owner]'s choice and publishes it. */
class ExclusiveChange(private val owner: AudioDeviceManager, private val change: Changer) : suspend (Any?) -> Unit {
    override suspend fun invoke(lock: Any?) {
        owner.storeSelection(change.device)
    }
}
