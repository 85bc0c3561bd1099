/*
 * Flattens each ResultBox into a nullable value for the next collector, so downstream sees either
 * the payload or null. wrap is separate from this and turns a flow into an EventStream.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class FlowMapper(
    private val next: FlowCollector<Any?>,
) : FlowCollector<ResultBox> {

    override suspend fun emit(
        value: ResultBox,
    ) {
        // Success(Some(x)) is forwarded as x; Success(Empty) and Failure are forwarded as null
        val mapped = when (val outcome = value.outcome) {
            is Success -> {
                // If the success value is not a Payload, this cast throws ClassCastException
                // rather than UnexpectedState.
                val payload = outcome.value as Payload
                val content = when (payload) {
                    is Empty -> null
                    is Some -> payload.value
                    else -> throw UnexpectedState()
                }
                Success(content)
            }
            is Failure -> outcome
            else -> throw UnexpectedState()
        }
        val result = when (mapped) {
            is Failure -> null
            is Success -> mapped.value
            else -> throw UnexpectedState()
        }
        // An unknown outcome or payload type throws UnexpectedState before anything is emitted.
        next.emit(result)
    }

    companion object {
        /** [flow] as a session's event stream. */
        fun wrap(flow: Flow<Any?>): EventStream = EventStream(flow)
    }
}
