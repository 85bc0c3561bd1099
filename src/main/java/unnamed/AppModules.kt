/*
 * start walks the five groups in order and gives each plugin the app scope joined with the
 * supervisor job.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.plus

/**
 * The app's plugins in the groups they start in: the main plugins, then the queue, default, platform
 * and late groups. They run under one child job of the app [scope]: a plugin that fails does not end
 * the others, and [stop] ends them all while the app scope runs on.
 */
class AppModules(
    private val scope: CoroutineScope,
    plugins: Set<Plugin>,
    queuePlugins: Set<Plugin>,
    defaultPlugins: Set<Plugin>,
    platformPlugins: Set<Plugin>,
    latePlugins: Set<Plugin>,
) {
    private val groups = listOf(plugins, queuePlugins, defaultPlugins, platformPlugins, latePlugins)
    /**
     * The job's parent is the app scope's job, so cancelling the app scope cancels the plugins
     * too. A scope without a job leaves this a root job.
     */
    private val job = SupervisorJob(scope.coroutineContext[Job])

    fun start() {
        val pluginScope = scope + job
        groups.forEach { group -> group.forEach { it.start(pluginScope) } }
    }

    suspend fun stop() {
        // Waits until every plugin coroutine has finished after the cancel. A later start would
        // hand plugins this job, which is already cancelled.
        job.cancelAndJoin()
    }
}
