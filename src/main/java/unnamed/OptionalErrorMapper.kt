package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a wrapped outcome to an optional [StringValue]: a failure or an unavailable result
 * gives null, an available source gives its string value.
 */
class OptionalErrorMapper(
    val upstream: FlowCollector<StringValue?>,
) : FlowCollector<ResultBox> {
    override suspend fun emit(value: ResultBox) {
        // Failure and Unavailable pass through unchanged. A null value gives Available(null).
        val converted = when (val outcome = value.outcome) {
            is Success -> Success(
                when (val availability = outcome.value) {
                    is Unavailable -> availability
                    is Available -> Available(
                        (availability.value as StringValue?)?.value?.let { StringValue(it) },
                    )
                    else -> throw NoWhenBranchMatchedException()
                },
            )
            is Failure -> outcome
            else -> throw NoWhenBranchMatchedException()
        }
        val unwrapped = when (val outcome = ResultBox(converted).outcome) {
            is Success -> Success(
                when (val availability = outcome.value) {
                    is Unavailable -> null
                    is Available -> availability.value
                    else -> throw NoWhenBranchMatchedException()
                },
            )
            is Failure -> outcome
            else -> throw NoWhenBranchMatchedException()
        }
        // Failure, Unavailable and a null value all become null, so downstream cannot tell them
        // apart.
        val result1 = when (unwrapped) {
            is Failure -> null
            is Success -> unwrapped.value as StringValue?
            else -> throw NoWhenBranchMatchedException()
        }

        // Emits null when the unwrapped value or its string is null.
        return upstream.emit(result1?.value?.let { StringValue(it) })
    }
}
