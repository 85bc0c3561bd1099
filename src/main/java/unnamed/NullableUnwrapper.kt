/*
 * Converts each emitted time limiter to its config and forwards it; null stays null.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class NullableUnwrapper(
    val downstream: FlowCollector<TimeLimitConfig?>
) : FlowCollector<SessionTimeLimiter?> {
    override suspend fun emit(value: SessionTimeLimiter?) {
        downstream.emit(value?.toConfig())
    }
}
