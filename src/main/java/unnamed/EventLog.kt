/*
 * A coroutine context element keyed by its companion, so code inside a coroutine finds it as
 * coroutineContext[EventLog] and reads or replaces the last event there.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow

/** A coroutine-context element that keeps the last connection event (such as a disconnect reason). */
class EventLog : AbstractCoroutineContextElement(Key), IdGenerator {
    override val lastEvent: MutableStateFlow<Any?> = MutableStateFlow(null)

    /** The same as [lastEvent]. */
    val current: MutableStateFlow<Any?>
        get() = lastEvent

    companion object Key : CoroutineContext.Key<EventLog>
}
