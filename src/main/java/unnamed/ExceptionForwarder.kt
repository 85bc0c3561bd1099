package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ExceptionForwarder(
    val source: RequestExecutor,
    val request: PendingRequest,
    val fallback: FailureListener,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            source.run()
        } catch (e: Throwable) {
            // Only exceptions other than cancellations reach the fallback; cancellations, Errors
            // and everything else are rethrown.
            if (e is CancellationException) throw e
            if (e !is Exception) throw e

            fallback.onFailure(e)
        }
    }
}
