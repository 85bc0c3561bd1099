/*
 * Logs a trace entry for the job. Then, under its mutex, it records the resolved seek value as
 * current and resumes any waiting continuation with it.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.sync.withLock

internal class JobCancellation(private val target: JobRef) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val self = target as JobState
        JobTrace.tracer.value.log(self, JobTrace.key, self.traceTag)

        self.mutex.withLock {
            val value = FlowAccessor.resolve(self.seek.state, self.seek).value
            self.current = value
            self.continuation?.resume(FlowAccessor.resolve(self.seek.state, self.seek).value)
            // Cleared so that a later call never resumes the same continuation twice.
            self.continuation = null
        }
    }
}
