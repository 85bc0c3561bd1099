/*
 * Runs at most one mic activity poller at a time. Each restart cancels the running poller and
 * launches a fresh one in scope, and that poller writes into the shared mic state.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The mic activity timer: each restart shows [micState] on again for [MicActivityPoller]'s time. */
class Timer(private val scope: CoroutineScope, private val recorder: MicRecorder, private val micState: MutableState<Boolean>) {
    private var job: Job? = null

    /**
     * The lock makes cancel-and-replace one step, so concurrent restarts leave only the latest
     * poller uncancelled.
     */
    @Synchronized
    fun restart() {
        job?.cancel()
        job = scope.launch { MicActivityPoller(recorder)(micState) }
    }
}
