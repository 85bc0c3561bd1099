/*
 * Wraps a one-shot deferred: after the first complete, later calls return false and isDone stays
 * true.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

/** Whether a run-once job has finished. */
class CompletionFlag {
    private val done = CompletableDeferred<Unit>()

    fun isDone(): Boolean = done.isCompleted

    fun complete(value: Unit) = done.complete(value)
}
