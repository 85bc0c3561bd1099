/*
 * Combines tracked state, settings and mapped events into one status stream and passes it through
 * a TimedBufferCoroutine with a one-second duration. Each mapped value goes to a StatusHandler
 * built from the owner and request, and launch suspends for as long as that collection runs.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import unnamed.combineAll as CombinedFlow

class TimedMergeLauncher(
    val owner: StatusTracker,
    val input: StatusRequest
) {
    suspend fun launch() {
        val sourceFlow = owner.stateProvider.observe()
        val trackedState = TrackedStateFlow(sourceFlow, owner)
        val settingsFlow = SettingsFlow(owner.settings.state)
        // Each event goes through a new EventMapper bound to the transform's collector.
        val eventFlow = owner.events.transform { EventMapper(this).emit(it) }
        val merged = CombinedFlow(arrayOf(trackedState, settingsFlow, eventFlow), StatusCombiner(null))
        val flows = merge(merged)
        val timeoutDuration = 1.toDuration(DurationUnit.SECONDS)
        val buffered = TimedBufferCoroutine(timeoutDuration, null, flows)
        val scopedFlow = ScopedFlowAdapter(buffered)
        val transformed = scopedFlow.map(StatusTransform(null))
        transformed.collect(StatusHandler(owner, input, null))
    }
}
