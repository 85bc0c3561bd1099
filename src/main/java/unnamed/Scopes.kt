package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/** Makes coroutine scopes. */
object Scopes {
    /** A scope running in [context], with a new job when the context has none, as CoroutineScope(context) does. */
    @JvmStatic
    fun create(context: CoroutineContext): ScopeImpl =
        ScopeImpl(if (context[Job] != null) context else context + Job())
}
