/*
 * Posting never suspends because the channel's buffer is unlimited, so a handler can post a reply
 * while the bus is being collected.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** The app's one queue of messages to handle: the peer's messages and the replies to them, in the order posted. */
class MessageBus {
    private val queue = Channel<PeerMessage>(Channel.UNLIMITED)

    /** The messages posted, each taken by one collector. */
    val messages: Flow<PeerMessage> = queue.receiveAsFlow()

    fun post(message: PeerMessage) {
        queue.trySend(message)
    }
}
