package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Emits the success value's flow, or a one-value flow carrying the failure as an exception.
private suspend fun FlowCollector2.forwardResult(result: Outcome) = emitAll(when (result) {
    is Success -> ConvertedFlow((result.value as FlowSource).toFlow())
    is Failure -> flowOf(Failure(RuntimeException("Failed: ${result.error as ErrorInfo}")))
    else -> throw UnexpectedState()
})
