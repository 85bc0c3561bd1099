package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineScope

/** The audio-device selection; the device factory does the work. */
class SelectionPlugin(devices: DeviceFactory, settings: DataStore<JsonSettings>) : Plugin {
    override fun start(scope: CoroutineScope) {}
}
