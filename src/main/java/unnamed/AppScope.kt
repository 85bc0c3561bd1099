/*
 * A CoroutineScope whose context is the one given at construction, returned unchanged on every
 * access.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** The app's coroutine scope as AppComponent names it: it runs in [context]. */
open class AppScope(val context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = context
}
