/*
 * Keeps the platform flag on for exactly as long as the plugin scope lives.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/** Marks the platform part active, in its state and in the status, for as long as the plugins run. */
class PlatformPlugin(
    private val status: StatusReporter,
    private val state: PlatformState,
    timer: TimerSource,
    permissions: PermissionChecker,
) : Plugin {
    override fun start(scope: CoroutineScope) {
        // The coroutine turns the flag on, suspends until cancelled, then turns it off; finally
        // runs on cancellation, so the state and the status go back to false when the scope ends.
        scope.launch {
            setActive(true)
            try {
                awaitCancellation()
            } finally {
                setActive(false)
            }
        }
    }

    /**
     * Writes the state flow and the status report together, so both carry the same value.
     */
    private fun setActive(active: Boolean) {
        state.active.value = active
        status.report("platform", active)
    }
}
