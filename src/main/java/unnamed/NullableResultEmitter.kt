/*
 * Maps each Outcome to a state and emits it. Loading and ListSource pass through unchanged, a
 * ValueEmitter has its value replaced with Unit, and any other state throws UnexpectedState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class NullableResultEmitter(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        var state =
            OutcomeMapper.toState(
                value as Outcome
            )

        val loading = Loading
        if (state == loading) {
            state = loading
        } else if (state is ValueEmitter) {
            val previousValue = (state as ValueEmitter).value
            val fallback = Unit
            state = ValueEmitter(fallback)
        } else if (state !is ListSource) {
            throw UnexpectedState()
        }

        delegate.emit(state)
    }
}
