package unnamed

// Emits the success value's flow, or a one-value flow carrying the failure as an exception.
private suspend fun FlowCollector2.forwardResult(result: Outcome) = emitAll(when (result) {
    is Outcome.Success -> ConvertedFlow((result.value as FlowSource).toFlow())
    is Outcome.Failure -> SingleValueFlow(Outcome.Failure(RuntimeException("Failed: ${result.value as ErrorInfo}")))
})
