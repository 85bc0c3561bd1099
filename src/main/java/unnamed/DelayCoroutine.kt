/*
 * Suspends the caller for delayMillis milliseconds by switching to owner.scheduler, then returns
 * the Unit from delay.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayCoroutine(private val owner: DelayOwner, private val delayMillis: Long) {
    suspend fun run(): Any? {
        // Waits on the owner's scheduler.
        return withContext(owner.scheduler) { delay(this@DelayCoroutine.delayMillis) }
    }
}
