/*
 * Runs a call pipeline inside its own coroutine scope, whose job is a SupervisorJob that is a
 * child of the job in parentContext. A failing child coroutine does not cancel its siblings, and
 * cancelling the parent cancels this scope. Call awaitCompletion at shutdown: it cancels the job,
 * waits for every child to finish, then removes the installed plugins.
 */
package unnamed

import io.ktor.events.Events
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.ApplicationEnvironment
import io.ktor.server.application.uninstallAllPlugins
import io.ktor.server.engine.ApplicationEngine
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin

public class ScopedWorker(
    owner: ApplicationEnvironment,
    active: Boolean,
    val name: String,
    val callback: Events,
    val parentContext: CoroutineContext,
    options: () -> ApplicationEngine,
) : ApplicationCallPipeline(active, owner), CoroutineScope {
    val job: CompletableJob
    val context: CoroutineContext

    init {
        val parentJob = parentContext[Job]
        // If parentContext has no Job, parentJob is null and this supervisor becomes a root job
        // with no parent.
        job = SupervisorJob(parentJob)
        context = parentContext.plus(job)
    }

    override val coroutineContext: CoroutineContext
        get() = context

    @Suppress("DEPRECATION_ERROR")
    suspend fun awaitCompletion() {
        val workerJob = job
        workerJob.cancelAndJoin()
        uninstallAllPlugins()
    }
}
