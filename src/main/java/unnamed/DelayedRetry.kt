/*
 * A coroutine body that delegates one retry call to its owner controller, ignoring the scope it
 * runs in.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.milliseconds

class DelayedRetry(val owner: RetryController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Retries after 500 ms.
        owner.retry(null, 500.milliseconds)
    }
}
