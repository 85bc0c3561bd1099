/*
 * A suspending task that can launch itself in a scope, run through a CoroutineRun, and return the
 * job.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun interface Source {
    suspend fun run()

    /** Runs this source once in [scope]. */
    fun launchIn(scope: CoroutineScope): Job = scope.launch { CoroutineRun(this@Source).execute() }
}
