/*
 * A coroutine scope whose context() returns the scope's own coroutineContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** The scope one stream of a multiplexed connection runs in. */
interface TaskScope : CoroutineScope {
    fun context(): CoroutineContext = coroutineContext
}
