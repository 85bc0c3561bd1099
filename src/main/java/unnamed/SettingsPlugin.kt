/*
 * Starts a one-off read of the settings when the app starts, on the I/O dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Reads settings.json as the app starts, on the I/O dispatcher, so the old settings are taken over then. */
class SettingsPlugin(private val settings: Dispatcher, private val dispatchers: DispatcherProvider) : Plugin {
    override fun start(scope: CoroutineScope) {
        // first() stops after one value, and that read makes the store run its migrations.
        scope.launch(dispatchers.dispatcher.value) { settings.query { it }.first() }
    }
}
