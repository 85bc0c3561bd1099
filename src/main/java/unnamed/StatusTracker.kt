/*
 * Defines the parts of a status pipeline. It has the inputs (a tracked state source, settings and
 * events), a combiner, a wrapper and a final handler. combineAll wraps the kotlinx combine over an
 * array: it first emits once every flow has a value, then again whenever any of them changes.
 * StatusCombiner turns each latest triple into a TrackedStatus, and StatusTransform wraps a value
 * in a Status. StatusHandler stores each Status and passes it on. TrackedStateFlow and
 * SettingsFlow pass their source through unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/** Gives the state a [StatusTracker] tracks, as it changes. */
fun interface TrackedStateSource {
    fun observe(): Flow<Any?>
}

/** The settings a status is made with, as they change. */
class StatusSettings(val state: StateFlow<Any?>)

/**
 * What a [TimedMergeLauncher] makes a status of: the state [stateProvider] gives, the [settings]
 * and the [events] (results of an [EventPayload]); [status] holds the latest status.
 */
class StatusTracker(val stateProvider: TrackedStateSource, val settings: StatusSettings, val events: Flow<Any?>) {
    /**
     * Null until the first status is handled; StatusHandler sets it before it notifies the
     * request.
     */
    val status = MutableStateFlow<Status?>(null)
}

/** Takes each status a [TimedMergeLauncher] makes. */
fun interface StatusRequest {
    suspend fun onStatus(status: Status)
}

/** The tracked state of [owner], as its source gives it. */
class TrackedStateFlow(source: Flow<Any?>, owner: StatusTracker) : Flow<Any?> by source

/** The settings, as they change. */
class SettingsFlow(state: StateFlow<Any?>) : Flow<Any?> by state

/** The latest value of each of [flows] at once, as [transform] makes one of them: kotlinx's combine over an array. */
inline fun <reified T, R> combineAll(flows: Array<Flow<T>>, noinline transform: suspend (Array<T>) -> R): Flow<R> =
    combine(*flows, transform = transform)

/** The latest of each source at once. */
data class TrackedStatus(val state: Any?, val settings: Any?, val event: Event)

/** Makes one [TrackedStatus] of the latest tracked state, settings and event, in that order. */
class StatusCombiner(completion: Any?) : suspend (Array<Any?>) -> TrackedStatus {
    // Positions are fixed: 0 is the tracked state, 1 the settings and 2 the event; the cast throws
    // if the third value is not an Event, null included.
    override suspend fun invoke(latest: Array<Any?>) = TrackedStatus(latest[0], latest[1], latest[2] as Event)
}

/** A combined status as the [Status] handed on. */
class StatusTransform(completion: Any?) : suspend (Any?) -> Status {
    /**
     * Wraps whatever arrives, so a TrackedStatus becomes Status(trackedStatus).
     */
    override suspend fun invoke(value: Any?) = Status(value)
}

/** Keeps each status as [owner]'s latest and hands it to [request]. */
class StatusHandler(private val owner: StatusTracker, private val request: StatusRequest, completion: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Values must already be Status instances; anything else fails this cast.
        val status = value as Status
        // Stored before notifying, so status already holds the new value while onStatus runs, even
        // if onStatus throws.
        owner.status.value = status
        request.onStatus(status)
    }
}
