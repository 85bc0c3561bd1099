/*
 * Wraps PeriodicLambda as the body of a cold flow, so each collector gets its own ticks.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

object PeriodicTicker {
    /** Unit at once and then every 500 ms, until the collector stops. */
    @Suppress("UNCHECKED_CAST")
    fun ticks(): Flow<Any?> = flow(PeriodicLambda(null) as suspend FlowCollector<Any?>.() -> Unit)
}
