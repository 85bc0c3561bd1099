package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.retryWhen

class RetryWithBackoffFlow(
    val upstream: Flow<Any?>,
    val onRetry: suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean
) : Flow<Any?> {

    // Collects the upstream again while onRetry agrees; otherwise the failure is rethrown.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // retryWhen passes attempt as 0 for the first failure, then 1, 2 and so on.
        upstream
            .retryWhen { cause, attempt -> onRetry(collector, cause, attempt) }
            .collect(collector)
    }
}
