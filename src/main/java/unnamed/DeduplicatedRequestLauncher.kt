package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock

/**
 * Executes a suspend request uniquely identified by [requestKey].
 *
 * - If a job for the same [requestKey] is registered and not cancelled, its result is awaited.
 * - Otherwise, the given [action] is started with async in the receiver scope and registered.
 */
class DeduplicatedRequestLauncher(
    private val registry: JobRegistry,
    private val requestKey: Any?,
    private val action: suspend () -> Any?
) {
    suspend operator fun CoroutineScope.invoke(): Any? {
        // Lookup and registration share one lock, so concurrent callers with one key start a
        // single action.
        val existingJob = registry.mutex.withLock {
            var activeJob = registry.jobs[requestKey]
            // A failed Deferred also reports isCancelled, so it is replaced; a completed one is
            // reused and its result returned again.
            if (activeJob == null || activeJob.isCancelled) {
                activeJob = async { action() }
                registry.jobs[requestKey] = activeJob
            }
            activeJob
        }
        // Awaited outside the lock so other keys are not blocked meanwhile.
        return existingJob.await()
    }
}
