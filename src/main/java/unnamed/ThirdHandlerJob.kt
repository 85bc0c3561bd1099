/*
 * Sends the keep-alive line to the legacy handler's outgoing queue in an endless loop, with a
 * fixed pause after each send.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Keeps the legacy connection alive: queues a [PING] line at once and then every [INTERVAL_MILLIS]. */
class ThirdHandlerJob(completion: Any?, private val handler: LegacyHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop has no exit; it ends only when send or delay throws, as on cancellation.
        while (true) {
            handler.outgoing.send(PING)
            delay(INTERVAL_MILLIS)
        }
    }

    companion object {
        const val PING = "ping"
        const val INTERVAL_MILLIS = 5_000L
    }
}
