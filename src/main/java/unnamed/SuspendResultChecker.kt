/*
 * Emits every value except the suspended marker. It then throws a failure's exception, returns
 * false for a failure without one, and returns true otherwise.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class SuspendResultChecker<T>(
    private val sink: FlowCollector<T>,
) {
    public suspend fun run(result: ResultWrapper): Boolean {
        val value = result.value
        if (value !is SuspendedMarker) {
            sink.emit(value as T)
        }
        val failure = value as? FailureBox
        if (failure != null) {
            val out = ResultWrapper.exceptionOf(failure) ?: return false
            throw out
        }
        return true
    }
}
