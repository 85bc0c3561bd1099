/*
 * Picks the first receiver whose kind equals the message's kind and returns its answer; if none
 * matches, first throws NoSuchElementException.
 */
package unnamed

/** Delivers a message to the receiver of its kind and gives back that receiver's answer. */
class ServerMessageReceiverBus {
    fun deliver(message: PeerMessage, receivers: Set<MessageReceiver>): PeerMessage? =
        receivers.first { it.kind == message.kind }.receive(message)
}
