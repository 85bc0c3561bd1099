/*
 * Runs a receiver over a channel using consume, which cancels the channel when the block finishes
 * or throws.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume

object ChannelConsumer {
    /** Hands [source] to [receiver] and cancels it afterwards, whether or not the receiver completed. */
    suspend fun consume(source: ReceiveChannel<Any?>, receiver: suspend (ReceiveChannel<Any?>) -> Unit) {
        source.consume { receiver(this) }
    }
}
