/*
 * A suspend function object that drains a channel into a flow collector.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

/** Emits each element of a channel to [collector] in order, and marks [guard] closed once the channel closes. */
class ForwardingReceiver(
    private val guard: CloseGuard,
    private val collector: FlowCollector<Any?>,
) : suspend (ReceiveChannel<Any?>) -> Unit {
    override suspend fun invoke(channel: ReceiveChannel<Any?>) {
        for (element in channel) {
            collector.emit(element)
        }
        // Reached only when the loop ends because the channel closed normally; if emit throws or
        // the coroutine is cancelled, guard stays unmarked.
        guard.isClosed = true
    }
}
