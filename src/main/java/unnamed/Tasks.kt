/*
 * Wraps two coroutine operations: whether a context's job is active, where a context without a Job
 * counts as active, and cancelling a job with a message.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/** Checks and cancels the job of a request. */
object Tasks {
    fun isActive(context: CoroutineContext): Boolean = context.isActive

    fun cancel(task: Task, message: String) = task.cancel(message)
}
