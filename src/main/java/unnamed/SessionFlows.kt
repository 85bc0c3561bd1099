/*
 * Small adapters between the session's event sources and kotlinx flows. They wrap values as
 * Success, make one-event flows, and emit list items while checking that the session is still
 * active. They also run emitAll from code that passes its continuation by hand.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/** The session's events as a flow (see [FlowSource.getEventFlow]). */
fun FlowSource.asFlow(): Flow<Any?> = getEventFlow()

/**
 * Gives the same flow as asFlow.
 */
fun FlowSource.toFlow(): Flow<Any?> = asFlow()

/** [flow]'s values, each as a [Success]. */
fun MappedFlow(flow: Flow<Any?>) = ValueFlow(flow.map { Success(it) })

/**
 * Same as MappedFlow: each value arrives wrapped in Success.
 */
fun ConvertedFlow(flow: Flow<Any?>) = MappedFlow(flow)

/** A flow of the one [event]. */
fun SingleEventFlow(event: Any?) = ValueFlow(flowOf(event))

/** A failure among a flow's events. */
typealias FailureEvent = Failure

/** [items], one by one, for as long as [session] runs. */
fun FlowBuilder.flow(session: SessionHandler, items: List<*>): Flow<Any?> = items.asFlow().onEach { session.ensureActive() }

/** [emitAll] from a compiled coroutine body, which passes its continuation itself; COROUTINE_SUSPENDED when it suspends. */
fun FlowCollector<Any?>.emitAll(flow: Flow<Any?>, continuation: Continuation<Any?>): Any? =
    suspend { emitAll(flow) }.startCoroutineUninterceptedOrReturn(continuation)

/** What the failure holds (its [Failure.error]). */
val Failure.value: Any? get() = error
