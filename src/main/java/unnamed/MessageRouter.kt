/*
 * Each message is dispatched inside the collector, so a slow handler holds up every later message
 * on the bus.
 */
package unnamed

import kotlin.coroutines.cancellation.CancellationException

/**
 * Takes the messages off the bus one at a time, in order, and hands each to its handler. A handler
 * that fails is logged and the next message is handled.
 */
class MessageRouter(
    private val handlers: MessageHandlers,
    private val bus: MessageBus,
    private val serverStarter: ServerStarter,
) {
    suspend fun run() {
        bus.messages.collect { message ->
            try {
                handlers.dispatch(message)
            } catch (e: CancellationException) {
                // Rethrown first because CancellationException is an Exception. Otherwise the
                // catch below would swallow it and the loop would keep going after cancellation.
                throw e
            } catch (e: Exception) {
                Logger.error("Handling message ${message.kind} failed", e)
            }
        }
    }
}
