/*
 * Reads a ResultBox from the holder and reports its outcome to OutcomeSink. Failures and empty
 * payloads are passed through unchanged. A present Transformer is applied to the source's value
 * and then reported, wrapped again.
 */
package unnamed

public class ResultUnwrapper(
    private val holder: ResultHolder,
    private val source: ResultSource,
) {
    public suspend fun run() {
        val value = holder.value
        value as ResultBox
        when (val inner = value.outcome) {
            is Success -> {
                val payload = inner.value
                payload as Payload
                when (payload) {
                    is Empty -> OutcomeSink.accept(Success(payload))
                    is Some -> {
                        val content = payload.value
                        content as Transformer
                        val srcValue = (source as SourceImpl).value
                        // The value reported afterwards is the transformer itself, not anything
                        // that transform returns.
                        content.transform(srcValue)
                        OutcomeSink.accept(Success(Some(content)))
                    }
                    else -> throw UnexpectedState()
                }
            }
            is Failure -> OutcomeSink.accept(inner)
            else -> throw UnexpectedState()
        }
    }
}
