/*
 * Swallows the failure: invoke only logs the cause as a warning and emits nothing to the
 * collector, so nothing is rethrown.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** Ends a resolution that failed, with a warning in the log. [completion] is not used. */
class ErrorHandler(completion: Continuation<Any?>? = null) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        Logger.warn("Resolving a resource failed", cause)
    }
}
