package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

public class ScopedWorker(
    owner: ScopeOwner,
    active: Boolean,
    val name: String,
    val callback: WorkerCallback,
    val parentContext: CoroutineContext,
    options: WorkerOptions,
) : AbstractScope(active, owner), CoroutineScope {
    val job: JobRef
    val context: CoroutineContext

    init {
        val parentJob = parentContext[ParentJobKey]
        job = JobRef(parentJob)
        // context is parentContext plus job, so coroutines started in this scope run under job.
        context = parentContext.plus(job)
    }

    override val coroutineContext: CoroutineContext
        get() = context

    suspend fun awaitCompletion() {
        val workerJob = job
        DelayCheck.await(workerJob)
        // finish runs only after the await returns. If the await throws, it is skipped.
        ScopedWorkerEnd.finish(this)
    }
}
