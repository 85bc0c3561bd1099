/*
 * One piece of coroutine context, combined with others by ContextCombiner.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/** A piece of the app scope's coroutine context. */
interface ContextPart {
    val context: CoroutineContext
}
