/*
 * Forwards, for each emitted Outcome, only its OutcomeChecker success flag to the delegate; a
 * non-Outcome value throws.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class BooleanMapper(
    private val delegate: ValueCollector,
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        val b = OutcomeChecker.isSuccess(value as Outcome)
        delegate.emit(b)
        return
    }
}
