package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class ExceptionForwarder(
    val source: RequestExecutor,
    val request: PendingRequest,
    val fallback: FailureListener,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            source.execute(request)
        } catch (e: Throwable) {
            // Only exceptions other than cancellations reach the fallback; cancellations, Errors
            // and everything else are rethrown.
            if (e is CancellationException) throw e
            if (e !is Exception) throw e

            fallback.onFailure(e)
        }
    }
}
