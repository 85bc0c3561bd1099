/*
 * Resolves the stored setup, runs SelectionBlock with it through runExclusive, then logs the
 * device in use.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Session [id]'s start of [owner]'s side: the stored device (or the default for a missing one) becomes its choice. */
class DeviceNameUpdate(private val owner: AudioDeviceManager, private val id: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val setup = owner.resolveSelection()
        owner.runExclusive(SelectionBlock(owner, setup))
        // Throws when the chosen device is off the route and no route device is the default.
        Logger.info("Session $id: ${setup.name} uses ${setup.routedDevice().name}", null)
    }
}
