package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ResultMappingCollector(private val delegate: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // A value that is not an Outcome fails here with ClassCastException.
        val result = value as Outcome

        val cause = when (result) {
            is Success -> null
            is Failure -> result.error
            else -> throw NoWhenBranchMatchedException()
        }

        // Success emits a success with null; only a Failure cause becomes a failed Result.
        val mappedCause = (cause ?: return delegate.emit(Result.success(null))) as Throwable

        delegate.emit(Result.failure<Any?>(mappedCause))
    }
}
