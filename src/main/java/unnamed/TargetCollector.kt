/*
 * A flow collector that forwards each value to a channel, so a flow can be collected straight into
 * it; sending to a closed channel throws.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/** Sends every collected value to [target], suspending while the channel is full. */
class TargetCollector(private val target: SendChannel<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        target.send(value)
    }
}
