/*
 * Holds the latest result of an action in a volatile field, so readers on any thread see the
 * newest write, and reruns the action as a coroutine built by RetryCoroutine.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Holds the last value an action produced; [refresh] runs the action again under [policy]. */
class StoreHandle(val policy: RetryPolicy) {
    @Volatile
    var value: Any? = null

    fun refresh(scope: CoroutineScope, action: () -> Any?): Job = scope.launch(block = RetryCoroutine(this, action))
}
