/*
 * On each timer tick, copies the status reporter's current statuses into the diagnostics state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Takes a picture of the app status for diagnostics once a second. */
class DiagnosticsPlugin(
    settings: Dispatcher,
    private val timer: TimerSource,
    permissions: PermissionChecker,
    private val status: StatusReporter,
    private val state: DiagnosticsState,
) : Plugin {
    override fun start(scope: CoroutineScope) {
        // Runs until scope is cancelled. Each tick overwrites the previous snapshot, so only the
        // latest one is kept.
        scope.launch { timer.ticks().collect { state.snapshot.value = status.statuses.value } }
    }
}
