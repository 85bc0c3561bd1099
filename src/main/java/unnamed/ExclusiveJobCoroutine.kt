/*
 * Lets only one registered job run this block at a time. It registers the current job with its
 * payload, cancels and waits for any previously registered job, runs block, and clears the
 * registration only if it is still its own.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

internal suspend fun CoroutineScope.exclusiveJobCoroutine(
    jobFactory: (CoroutineScope) -> Any?,
    activeJobRef: AtomicReference<ActiveJob?>,
    block: suspend (Any?) -> Any?
): Any? {
    val job = this.coroutineContext.job
    val entry = ActiveJob(job, jobFactory(this))
    val previous = activeJobRef.getAndSet(entry)
    if (previous != null) {
        val previousJob = previous.job
        previousJob.cancel(null)
        // Joining before block runs keeps the old job's work from overlapping the new one's.
        previousJob.join()
    }
    val current = entry
    val result: Any?
    try {
        result = block(current.payload)
    } catch (e: Throwable) {
        // compareAndSet leaves a newer entry in place if another call has replaced this one in the
        // meantime.
        activeJobRef.compareAndSet(current, null)
        throw e
    }
    activeJobRef.compareAndSet(current, null)
    return result
}
