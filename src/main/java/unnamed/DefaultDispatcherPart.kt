/*
 * Supplies Dispatchers.Default as the coroutine context for CPU-bound work.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The default dispatcher, for CPU-bound work. */
object DefaultDispatcherPart : ContextPart {
    override val context: CoroutineContext = Dispatchers.Default
}
