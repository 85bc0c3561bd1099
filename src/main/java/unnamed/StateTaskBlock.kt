/*
 * Runs one state task against a runner's state and returns any failure instead of throwing it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Applies [task] to [runner]'s state; returns the task's failure instead of throwing it, or null. */
class StateTaskBlock(private val runner: AtomicStateRunner, private val task: StateTask) : suspend (CoroutineScope) -> Throwable? {
    override suspend fun invoke(scope: CoroutineScope): Throwable? = try {
        // set runs only after run returns, so a failed task leaves the state unchanged.
        runner.state.set(task.run(runner.state.get()))
        null
    } catch (e: Exception) {
        e
    }
}
