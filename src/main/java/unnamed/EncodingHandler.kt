/*
 * Encodes each resource event and emits the result through the closer as a payload. Any failure
 * emits a CloseFailure and is then rethrown. A Cancel payload type counts as cancellation, which
 * cancels the task.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

class EncodingHandler(private val task: Task, private val encoder: Encoder) : ResourceHandler {
    override suspend fun handle(closer: ResourceCloser, event: ResourceEvent) {
        try {
            val encoded = encoder.encode(event)
            closer.emit(PayloadType.Payload, encoded, true, 0)
        } catch (e: Throwable) {
            // A coroutine that is already cancelled emits no CloseFailure, but the exception is
            // still rethrown.
            if (coroutineContext.isActive) {
                closer.emit(CloseFailure(closer.closeable, e))
            }
            throw e
        }
    }

    override fun isCancel(type: PayloadType) = type == PayloadType.Cancel

    override fun onCancel() {
        task.cancel("Request was cancelled by remote party")
    }
}
