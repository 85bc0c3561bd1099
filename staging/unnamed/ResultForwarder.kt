package unnamed

// Emits the success value's flow, or a one-value flow carrying the failure as an exception.
private suspend fun FlowCollector2.forwardResult(result: Outcome) = emitAll(when (result) {
    is Success -> ConvertedFlow((result.value as FlowSource).toFlow())
    is Failure -> SingleValueFlow(Failure(RuntimeException("Failed: ${result.error as ErrorInfo}")))
})
