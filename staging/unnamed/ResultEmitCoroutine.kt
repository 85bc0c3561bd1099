package unnamed

class ResultEmitCoroutine(
    private val source: ResultSource,
    private val request: ResultRequest
) {
    suspend fun run() {
        val sourceValue = source.value as ResultBox
        val resultEnvelope = sourceValue.outcome
        val outcome: Outcome = when (resultEnvelope) {
            is Success -> {
                val resultValue = resultEnvelope.value
                val payload: Payload = when (resultValue) {
                    is EmptyPayload -> {
                        resultValue
                    }
                    is ValuePayload -> {
                        val rawValue = resultValue.value
                        // Throws ClassCastException unless request is a BooleanRequest.
                        val updatedValue = (request as BooleanRequest).value
                        (rawValue as Updatable).update(updatedValue)
                        // The new ValuePayload wraps the same rawValue that update was just called
                        // on.
                        val resultValueWithNewValue = ValuePayload(rawValue)
                        resultValueWithNewValue
                    }

                }
                Success(payload)
            }
            is Failure -> {
                // A Failure is reported unchanged and the method returns, so the final report is
                // skipped.
                ResultReporter.report(resultEnvelope)
                return
            }

        }
        ResultReporter.report(outcome)
    }
}
