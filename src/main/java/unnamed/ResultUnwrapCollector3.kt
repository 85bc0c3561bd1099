/*
 * Unwraps each ResultBox's outcome and passes the inner value downstream, or null on failure.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ResultUnwrapCollector3(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val outcome =
            when (val payload = (value as ResultBox).outcome) {
                is Success -> {
                    // Empty becomes Success(null) and Some becomes Success of its value, so the
                    // emitted result is never a wrapped option.
                    when (val item = payload.value) {
                        is Empty -> Success(null)
                        is Some -> Success(item.value)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                is Failure -> {
                    payload
                }
                else -> throw NoWhenBranchMatchedException()
            }

        // Failure maps to null, so a failure and an Empty look the same downstream.
        val result =
            when (outcome) {
                is Failure -> null
                is Success -> outcome.value
                else -> throw NoWhenBranchMatchedException()
            }

        upstream.emit(result)
    }
}
