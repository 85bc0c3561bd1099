/*
 * Turns each incoming TimedEvent into an ElapsedEvent holding its session and the clock time
 * passed since its start, then forwards it downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ElapsedTimeMapper(
    private val upstream: ValueCollector,
    private val clock: ClockSource,
) : ValueCollector {

    override suspend fun emit(value: Any?) {
        val event = value as TimedEvent
        val actionBuilder = event.session
        val duration = clock.now() - event.startTime
        val elapsed = ElapsedEvent(actionBuilder, duration)
        upstream.emit(elapsed)
    }


}
