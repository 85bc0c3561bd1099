/*
 * Contract for a loadable source: start, load and positional read. It adds helpers that start the
 * source lazily inside a job or run it again through SourceRunner.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

interface DataSource {
    suspend fun start()

    suspend fun load()

    /** Reads what the source holds from [position] on; a suspended read resumes through a [SourceContinuation]. */
    suspend fun read(position: Long): Any?

    /** A job that starts this source when the job is started. */
    fun startLazily(scope: CoroutineScope): Job = scope.launch(start = CoroutineStart.LAZY, block = DelayedStartRunner(this))

    suspend fun reload() = SourceRunner(this).run()
}
