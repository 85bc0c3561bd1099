/*
 * Passes the scope and timeMs, wrapped as a TimeValue, to the owner's callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TimedCallback(
    private val owner: WatchDogCoroutine,
    private val timeMs: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.callback(scope, TimeValue(timeMs))
    }
}
