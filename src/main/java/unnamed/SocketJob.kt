/*
 * A coroutine context element that carries a replaceable Job and runs setup and cancel hooks
 * against it. The hooks act on the job held at the moment they are called, so bind must come
 * first.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/** One client connection's job, kept in its coroutine context; bound under the server's job, it is cancelled with the server. */
class SocketJob : AbstractCoroutineContextElement(SocketJob) {
    /**
     * The companion is the key, so coroutineContext[SocketJob] finds this element.
     */
    companion object Key : CoroutineContext.Key<SocketJob>

    var job: Job = Job()
        private set

    fun bind(job: Job): SocketJob {
        this.job = job
        return this
    }

    /** Runs the connection's setup; a failure cancels the connection's job and is returned. */
    fun cancelScope(setup: () -> Unit): Result<Unit> = runCatching(setup).onFailure { job.cancel() }

    /** Runs [action] with the cause once the connection's job is cancelled. */
    fun onCancel(action: (Throwable) -> Unit) {
        // invokeOnCompletion also fires on normal completion, with a null cause; the check limits
        // action to cancellation or failure.
        job.invokeOnCompletion { cause -> if (cause != null) action(cause) }
    }
}
