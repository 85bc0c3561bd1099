package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The job a connect runs its connection under: a supervisor child of the session's [parent], so a
 * connection that fails goes to the context's handler and leaves the session running.
 */
@Suppress("FunctionName")
fun JobContext(parent: Job?): CompletableJob = SupervisorJob(parent)
