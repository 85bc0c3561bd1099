/*
 * Launches a block in a scope and pairs its job with a deferred that completes when the job ends.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Work running as [job]; [source] completes when the job has ended, however it ended. */
class AwaitableImpl(val source: Deferred<*>, private val job: Job) : Awaitable {
    fun job(): Job = job

    companion object {
        fun launch(scope: CoroutineScope, block: suspend () -> Unit): AwaitableImpl {
            val done = CompletableDeferred<Unit>()
            val job = scope.launch { block() }
            // Fires on normal end, failure and cancellation alike, so source never stays pending
            // once the job is done.
            job.invokeOnCompletion { done.complete(Unit) }
            return AwaitableImpl(done, job)
        }
    }
}
