/*
 * Starts two coroutines in the plugin's scope: one mirrors the permission into the app status, the
 * other asks for it when a reading is undecided.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Keeps the microphone permission known while the app runs, and asks for it whenever the user has not decided. */
class PermissionPlugin(
    private val requester: PermissionRequester,
    prompt: PermissionPrompt,
    settings: Dispatcher,
    dispatchers: DispatcherProvider,
    private val changes: PermissionFlow,
    private val permissionStatus: PermissionStatus,
) : Plugin {
    override fun start(scope: CoroutineScope) {
        scope.launch { permissionStatus.publish() }
        // Repeated readings are dropped upstream, so a request happens only when the reading turns
        // null, not on every tick.
        scope.launch { changes.changes().collect { if (it == null) requester.request() } }
    }
}
