/*
 * A message that no handler takes is logged as a warning and dropped. When several handlers take
 * the same kind, the set's iteration order decides which one wins.
 */
package unnamed

/**
 * The app's message handlers, built by [create] on the first message. Each message goes to the
 * first handler that takes its kind, and that handler's reply is posted on [bus].
 */
class MessageHandlers(private val bus: MessageBus, create: () -> Set<MessageHandler>) {
    private val handlers by lazy(create)

    suspend fun dispatch(message: PeerMessage) {
        val handler = handlers.firstOrNull { it.takes(message.kind) }
        if (handler == null) {
            Logger.warn("No handler for message ${message.kind}")
            return
        }
        handler.handle(message)?.let(bus::post)
    }
}
