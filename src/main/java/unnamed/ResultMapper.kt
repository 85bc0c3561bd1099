/*
 * Rewraps each Outcome. A Failure's ErrorInfo becomes the message of a RuntimeException, and a
 * Success is rebuilt around the same value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class ResultMapper(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val result = when (val it = value as Outcome) {
            is Failure -> Failure(RuntimeException("Failed ${it.error as ErrorInfo}"))
            is Success -> Success(it.value)
            else -> throw NoWhenBranchMatchedException()
        }

        upstream.emit(result)
    }
}
