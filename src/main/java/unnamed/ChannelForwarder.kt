/*
 * Consumes the source channel through ChannelConsumer, with a ForwardingReceiver that wraps the
 * collector and a fresh CloseGuard.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelForwarder(private val source: ReceiveChannel<Any?>) {
    suspend fun forward(collector: FlowCollector2) {
        val guard = CloseGuard()
        ChannelConsumer.consume(source, ForwardingReceiver(guard, collector))
    }
}
