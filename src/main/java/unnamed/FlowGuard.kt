/*
 * Flow.catch only sees upstream exceptions, so a failure in the collector downstream still
 * propagates.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/** Keeps a failing flow from failing what it is combined with: the failure is logged and the flow ends. */
object FlowGuard {
    fun <T> wrap(flow: Flow<T>): Flow<T> = flow.catch { Logger.warn("A session flow failed", it) }
}
