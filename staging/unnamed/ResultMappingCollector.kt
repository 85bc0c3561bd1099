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

        // Success emits a wrapper with null; only a Failure cause goes through ErrorMapper.
        val mappedCause = ErrorMapper.map(cause ?: return delegate.emit(ResultWrapper(null)))

        delegate.emit(ResultWrapper(mappedCause))
    }
}
