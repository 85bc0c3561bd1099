/*
 * Reads the outcome from the source's ResultBox and hands it to OutcomeSink. A Failure is passed
 * on unchanged. A Success is rebuilt, and a Some payload first has its value updated with the
 * request's Boolean.
 */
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
                val resultValue = resultEnvelope.value as Payload
                val payload: Payload = when (resultValue) {
                    is Empty -> {
                        resultValue
                    }
                    is Some -> {
                        val rawValue = resultValue.value
                        // The cast to BooleanRequest happens only in the Some branch, so other
                        // request types fail only when a Some is present.
                        val updatedValue = (request as BooleanRequest).value
                        (rawValue as Updatable).update(updatedValue)
                        // The new Some wraps the same rawValue that update was just called
                        // on.
                        val resultValueWithNewValue = Some(rawValue)
                        resultValueWithNewValue
                    }

                }
                Success(payload)
            }
            is Failure -> {
                OutcomeSink.accept(resultEnvelope)
                // Returning here sends the Failure to OutcomeSink once, not again through the
                // accept below.
                return
            }
            else -> throw NoWhenBranchMatchedException()

        }
        OutcomeSink.accept(outcome)
    }
}
