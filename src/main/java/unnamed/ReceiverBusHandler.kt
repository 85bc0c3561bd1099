/*
 * Routes peer messages to the receiver bus. It only claims message kinds that one of its lazily
 * built receivers declares.
 */
package unnamed

/** Hands the messages its receivers take to the receiver bus; the receivers are built on first use. */
class ReceiverBusHandler(
    private val bus: ServerMessageReceiverBus,
    private val receivers: Lazy<Set<MessageReceiver>>,
) : MessageHandler {
    /**
     * Reading receivers.value here builds the receiver set the first time any kind is checked.
     */
    override fun takes(kind: String) = receivers.value.any { it.kind == kind }

    /**
     * Delivers the message together with the whole receiver set, and leaves it to the bus to pick
     * a receiver.
     */
    override suspend fun handle(message: PeerMessage) = bus.deliver(message, receivers.value)
}
