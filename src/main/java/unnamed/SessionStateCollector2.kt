/*
 * Finds the first state holder for the session's device id among the connection's device states,
 * then forwards that holder's states into this collector until they end.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal suspend inline fun FlowCollector<Any?>.SessionStateCollector2(
    owner: ReceiverStateSource,
    sessionKey: SessionKey,
) {
    val id = sessionKey.id.value
    val deviceStates = (owner.connection as ConnectionService).deviceStates
    val holder = (
        StateHolderFlow(FilteredStateFlow(DeviceStateFlow(deviceStates, id), DeviceIdFilter(id, null)))
    ).first() as StateHolder
    val state = holder.states()

    // Stops here if the coroutine was cancelled while the holder was being looked up.
    currentCoroutineContext().ensureActive()
    state.collect(OuterForwardingCollector(ReceiverStateCollector(this)))
}
