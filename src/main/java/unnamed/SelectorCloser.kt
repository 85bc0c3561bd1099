/*
 * Ties a socket selector's lifetime to a request job: the selector is closed only after the job
 * ends, and the call returns only once the selector's own job has finished.
 */
package unnamed

import io.ktor.network.selector.SelectorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Waits for an engine's request job to end, then closes its socket selector and waits for that to finish. */
class SelectorCloser(private val requestJob: Job, private val selector: SelectorManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            requestJob.join()
        } finally {
            selector.close()
            selector.coroutineContext[Job]?.join()
        }
    }
}
