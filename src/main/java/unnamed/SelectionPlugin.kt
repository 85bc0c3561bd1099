/*
 * On start, launches one coroutine that waits for the first routed value of each direction.
 */
package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The audio-device selection; the device factory does the work, [router] lists the devices it offers. */
class SelectionPlugin(devices: DeviceFactory, settings: DataStore<JsonSettings>, private val router: ActualAudioRouter) : Plugin {
    override fun start(scope: CoroutineScope) {
        // Each first() suspends until that direction's route emits, so the directions are visited
        // one after another, in entry order.
        scope.launch { Headers.entries.forEach { router.route(it).first() } }
    }
}
