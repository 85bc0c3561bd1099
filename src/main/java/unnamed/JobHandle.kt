/*
 * Wraps a Deferred so callers can read its state and failure, wait for it, cancel it or adapt it
 * to a Cancellable.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** A running piece of work and its value. */
class JobHandle(private val deferred: Deferred<Any?>) {
    val cancelled: Boolean get() = deferred.isCancelled

    /** The failure or cancellation it ended with; null while it runs or when it succeeded. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val cause: Throwable? get() = if (deferred.isCompleted) deferred.getCompletionExceptionOrNull() else null

    val stateValue: StateValue
        get() = when {
            // Checked before isCompleted, since a cancelled Deferred also counts as completed; a
            // Deferred that failed with an exception reports isCancelled too, so it reads as
            // Cancelled.
            deferred.isCancelled -> StateValue.Cancelled
            deferred.isCompleted -> StateValue.Completed
            else -> StateValue.Active
        }

    /** Its value, once done. */
    suspend fun awaitState(): Any? = deferred.await()

    /** Returns once it has ended, however it ended. */
    suspend fun await() = deferred.join()

    /**
     * A cause that is not a CancellationException is wrapped in one that keeps its message and the
     * cause itself.
     */
    fun cancel(cause: Throwable?) = deferred.cancel(cause?.let { it as? CancellationException ?: CancellationException(it.message, it) })

    /** This work as a Cancellable whose await also runs [onDone] after a normal end. */
    fun cancellable(onDone: ScopeHolder = ScopeHolder()): Cancellable = CancellableDelegate(this, onDone)
}
