package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.NonCancellable

/** Context elements the first commit names here. */
object ContextKeys {
    val nonCancellable: CoroutineContext = NonCancellable
}
