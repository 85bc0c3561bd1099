/*
 * With no replay or buffer, events emitted while nobody subscribes are simply dropped.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries dispatched events to their subscribers. */
class EventChannel {
    val events = MutableSharedFlow<DispatchEvent>()
}
