package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a wrapped outcome to an optional [StringValue]: a failure or an unavailable result
 * gives null, an available source gives its string value.
 */
class OptionalErrorMapper(
    val upstream: FlowCollector<StringValue?>,
) : FlowCollector<Wrapper> {
    override suspend fun emit(value: Wrapper) {
        // Failure and Unavailable pass through unchanged. A null value or a null stringValue gives
        // Available(null).
        val converted = when (val outcome = value.result) {
            is Success -> Success(
                when (val availability = outcome.value) {
                    is Unavailable -> availability
                    is Available -> Available(
                        availability.value?.stringValue?.let { StringValue(it) },
                    )
                },
            )
            is Failure -> outcome
        }
        val unwrapped = when (val outcome = wrapOutcome(converted).result) {
            is Success -> Success(
                when (val availability = outcome.value) {
                    is Unavailable -> null
                    is Available -> availability.value
                },
            )
            is Failure -> outcome
        }
        // Failure, Unavailable and a null value all become null, so downstream cannot tell them
        // apart.
        val result1 = when (unwrapped) {
            is Failure -> null
            is Success -> unwrapped.value
        }

        // Emits null when the unwrapped value or its string is null.
        return upstream.emit(result1?.value?.let { StringValue(it) })
    }
}
