package unnamed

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
            // Only exceptions that CancellationCheck accepts reach the fallback; Errors and
            // everything else are rethrown.
            if (!CancellationCheck.shouldHandle(e)) throw e
            if (e !is Exception) throw e

            fallback.onFailure(e)
        }
    }
}
