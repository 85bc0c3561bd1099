/*
 * Declares the shapes a response envelope can take and the states they map to. The fields are
 * typed Any?, so RpcOutcomeMappingCollector has to check each one by type and throw on anything
 * else. Two helpers finish the mapping: Unwrapper pulls the value out of a Payload, and
 * FrameMapper turns the resulting Outcome into a Wrapper.
 */
package unnamed

// The RPC response envelope that a RpcOutcomeMappingCollector maps, and the states it maps it to.

/** A response; its [result] is a [PrimaryResult] or a [SecondaryResult]. */
data class RpcOutcome(val result: Any?)

/**
 * The two result kinds are handled alike; each only carries its payload.
 */
data class PrimaryResult(val payload: Any?)

data class SecondaryResult(val payload: Any?)

/** A failed response: [error] is a [RequestError], [ResponseError] or [ProcessingError]. */
data class ErrorPayload(val error: Any?)

/** A response with [data], a [LoadedData]. */
data class DataPayload(val data: Any?)

/** The [reason] of each error is a [DetailedError], [PendingState] or [EmptyState]. */
data class RequestError(val reason: Any?)

data class ResponseError(val reason: Any?)

data class ProcessingError(val reason: Any?)

data class DetailedError(val detail: Payload)

/**
 * The singleton states are matched by equality rather than by type.
 */
data object PendingState

data object EmptyState

data class LoadedData(val item: Any?)

data class DataItem(val content: Payload)

/** The failure states: with the error's detail, still pending, or empty. */
data class Failure2(val detail: Any?)

data object Pending2

data object Empty2

/** A successful response's content. */
data class Value2(val value: Any?)

internal object Unwrapper {
    /** The value [payload] holds, null when it is [Empty]. */
    fun of(payload: Payload): Any? = (payload as? Some)?.value
}

internal object FrameMapper {
    /** [outcome] as a [Wrapper]: a value, a failure, or nothing while it loads. */
    fun wrap(outcome: Outcome): Wrapper = when (outcome) {
        is Success -> WrappedValue(outcome.value)
        is Failure -> ValueEmitter(outcome.error)
        // Loading carries nothing, so it maps to the shared empty wrapper.
        Loading -> EmptyWrapper
    }
}
