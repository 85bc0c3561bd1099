/*
 * Unwraps each emitted ResultBox and forwards a plain value upstream; for example,
 * Success(Some(5)) forwards 5 and Success(Empty) forwards null. Any outcome or payload of another
 * type throws NoWhenBranchMatchedException.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ResultUnwrapCollector2(val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        val box = value as ResultBox
        var outcome: Any? = box.outcome
        if (outcome is Success) {
            val dataValue: Any? = when (val payload = outcome.value) {
                is Empty -> null
                is Some -> payload.value
                else -> throw NoWhenBranchMatchedException()
            }
            // The success is rebuilt around the unwrapped value, so the next step reads the plain
            // value and not the Some or Empty wrapper.
            outcome = Success(dataValue)
        } else if (outcome !is Failure) {
            throw NoWhenBranchMatchedException()
        }

        // A failure is passed on as null
        val unwrapped: Any? = when (outcome) {
            is Failure -> null
            is Success -> outcome.value
            else -> throw NoWhenBranchMatchedException()
        }

        upstream.emit(unwrapped)
    }
}
