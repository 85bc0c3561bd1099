/*
 * A suspending callback that receives its scope and the firing time.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Is told the time when its watchdog timer fires. */
fun interface WatchDogCoroutine {
    suspend fun callback(scope: CoroutineScope, time: TimeValue)
}
