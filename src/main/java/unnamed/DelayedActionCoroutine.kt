package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/** Runs the action with the timeout taken from the host's timing settings. */
class DelayedActionCoroutine(
    private val config: ActionHost,
    private val action: TimedAction
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read on every invocation, so a changed setting applies to the next run.
        val timeout = config.timing.timeout
        withTimeout(timeout, TimedActionBlock(action))
    }
}
