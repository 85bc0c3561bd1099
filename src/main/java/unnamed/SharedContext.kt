/*
 * Provides one coroutine context whose tasks run one at a time on the default pool.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object SharedContext {
    /** One task at a time, so state updates do not interleave. */
    val instance: CoroutineContext = Dispatchers.Default.limitedParallelism(1)
}
