/*
 * Launches each timed action as a DelayedActionCoroutine block. timing is volatile, so a new value
 * is seen across threads.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs actions under the timeout of its current [timing]. */
class ActionHost(@Volatile var timing: ActionTiming) {
    fun launch(scope: CoroutineScope, action: TimedAction): Job = scope.launch(block = DelayedActionCoroutine(this, action))
}
