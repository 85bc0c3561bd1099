/*
 * Pauses for millis by running a DelayCoroutine bound to this owner.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/** Waits on [scheduler]'s clock. */
class DelayOwner(val scheduler: CoroutineContext) {
    suspend fun pause(millis: Long) {
        DelayCoroutine(this, millis).run()
    }
}
