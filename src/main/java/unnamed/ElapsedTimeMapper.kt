package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ElapsedTimeMapper(
    private val upstream: ValueCollector,
    clock: ClockSource,
) : ValueCollector {

    /**
     * Throws ClassCastException unless the value is a TimedEvent. Duration is measured at emit
     * time.
     */
    override suspend fun emit(value: Any?) {
        val event = value as TimedEvent
        val actionBuilder = event.session
        val duration = ElapsedClock.now() - event.startTime
        val elapsed = ElapsedEvent(actionBuilder, duration)
        upstream.emit(elapsed)
    }


}
