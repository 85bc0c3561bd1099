/*
 * Unpacks each envelope in a fixed order: result kind, then payload kind, then error kind and
 * reason. It builds a Success or Failure Outcome before anything reaches the delegate. Any
 * unlisted type throws UnexpectedState out of emit, so a malformed envelope is never skipped
 * silently.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each Outcome to Failure or Success, wraps it with FrameMapper and forwards it; any
 * unrecognised shape throws UnexpectedState.
 */
class RpcOutcomeMappingCollector(
    private val delegate: FlowCollector<Wrapper>,
) : FlowCollector<RpcOutcome> {

    override suspend fun emit(value: RpcOutcome) {
        val result = value.result

        // PrimaryResult and SecondaryResult are treated identically; only their payload matters.
        val payload = when (result) {
            is PrimaryResult -> result.payload
            is SecondaryResult -> result.payload
            else -> throw UnexpectedState()
        }

        // An error payload is checked before a data payload; a payload that is neither reaches the
        // final else and throws.
        val outcome = if (payload is ErrorPayload) {
            val error = payload.error

            val reason = when (error) {
                is RequestError -> error.reason
                is ResponseError -> error.reason
                is ProcessingError -> error.reason
                else -> throw UnexpectedState()
            }

            // DetailedError is matched by type first; PendingState and EmptyState match by
            // equality only.
            val state = when {
                // The detail is unwrapped, so a detail that is Empty gives Failure2(null), not a
                // missing failure.
                reason is DetailedError -> Failure2(Unwrapper.of(reason.detail))
                reason == PendingState -> Pending2
                reason == EmptyState -> Empty2
                else -> throw UnexpectedState()
            }

            Failure(state)
        } else if (payload is DataPayload) {
            val data = payload.data

            // Data must be LoadedData holding a DataItem, or this throws.
            if (data !is LoadedData) {
                throw UnexpectedState()
            }

            val item = data.item

            if (item !is DataItem) {
                throw UnexpectedState()
            }

            // Example: content holding 5 gives Success(Value2(5)); Empty content gives
            // Success(Value2(null)) and still counts as a success.
            val unwrapped = Unwrapper.of(item.content)
            val successValue = Value2(unwrapped)
            Success(successValue)
        } else {
            throw UnexpectedState()
        }

        // When any check throws, nothing is emitted to delegate.
        val wrapper = FrameMapper.wrap(outcome)
        delegate.emit(wrapper)
    }
}
