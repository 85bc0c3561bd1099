package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class TimedMergeLauncher(
    val owner: StatusTracker,
    val input: StatusRequest
) {
    suspend fun launch() {
        val sourceFlow = owner.stateProvider.observe()
        val trackedState = TrackedStateFlow(sourceFlow, owner)
        val settingsFlow = SettingsFlow(owner.settings.state)
        val eventFlow = owner.events.transform(EventMapper(null))
        // The three sources feed one combiner in a fixed order: tracked state, settings, then
        // events.
        val merged = CombinedFlow(arrayOf(trackedState, settingsFlow, eventFlow), StatusCombiner(null))
        val flows = FlowBuilder.merge(merged)
        // One second, handed to the timed buffer between the merged flow and the transform.
        val timeoutDuration = 1.toDuration(DurationUnit.SECONDS)
        val buffered = TimedBufferCoroutine(timeoutDuration, null, flows)
        val scopedFlow = ScopedFlowAdapter(buffered)
        val transformed = TransformedFlow(scopedFlow, StatusTransform(null))
        FlowBuilder.collectWith(transformed, StatusHandler(owner, input, null))
    }
}
