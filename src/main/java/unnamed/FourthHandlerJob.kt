/*
 * Suspends until cancelled; the finally block then runs, closing received first and outgoing
 * second.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** When the connection ends, closes the handler's lines, so whoever reads them sees the end. */
class FourthHandlerJob(completion: Any?, private val handler: LegacyHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            awaitCancellation()
        } finally {
            handler.received.close()
            handler.outgoing.close()
        }
    }
}
