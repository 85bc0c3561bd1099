/*
 * Suspends a caller until a connection goes quiet. It reads the timeout from the timer state and
 * restarts the tracker on each sign of life. It then sleeps in steps until no time is left.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Waits for a connection to stay silent past its timeout. */
class TimerController(private val devices: DeviceCache, private val tracker: TimeoutTracker) {
    /** Returns once no sign of life has come in [state] for its timeout; a new sign of life starts the wait again. */
    suspend fun awaitSilence(state: TimerState) = coroutineScope {
        val timeout = state.timeoutMillis.filterNotNull().first()
        // A StateFlow hands its current value to a new collector first, so the tracker restarts
        // once when watching begins, and again on every later sign of life.
        val watch = launch { state.signsOfLife.collect { tracker.alive() } }
        while (true) {
            val left = tracker.remaining(timeout)
            if (left <= 0) break
            // Example with a 10_000 ms timeout: a sign of life at 4_000 means the first delay ends
            // with 4_000 left, so the loop sleeps again.
            delay(left)
        }
        // This cancel is needed for the call to return: coroutineScope waits for its children, and
        // the StateFlow collection never ends by itself.
        watch.cancel()
    }
}
