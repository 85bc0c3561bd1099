/*
 * Returns the source's awaited result, wrapped in withTimeoutOrNull with a Long.MAX_VALUE
 * millisecond limit.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class TimeoutWaiter(
    private val source: WaitSource,

) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return withTimeoutOrNull(Long.MAX_VALUE) { source.await() }
    }
}
