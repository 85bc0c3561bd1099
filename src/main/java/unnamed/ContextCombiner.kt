/*
 * Adds the second part's context to the first; for example, if both carry a dispatcher, only the
 * second one remains.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/** Joins context parts into one context; a later part's element replaces an earlier one's of the same key. */
object ContextCombiner {
    @JvmStatic
    fun combine(first: ContextPart, second: ContextPart): CoroutineContext = first.context + second.context
}
