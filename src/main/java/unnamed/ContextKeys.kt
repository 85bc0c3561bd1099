/*
 * Exposes NonCancellable as a context, so work run with it continues through cancellation.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.NonCancellable

/** Context elements by name. */
object ContextKeys {
    val nonCancellable: CoroutineContext = NonCancellable
}
