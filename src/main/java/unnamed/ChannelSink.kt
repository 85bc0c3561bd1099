/*
 * Pipes a flow into a send channel; send suspends while the channel is full, which holds back
 * collection.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

/** The channel a subscription's values are sent to. */
class ChannelSink(private val channel: SendChannel<Any?>) {
    /** Sends each value of [flow] on; returns when [flow] ends. */
    suspend fun forward(flow: Flow<Any?>) {
        flow.collect { channel.send(it) }
    }
}
