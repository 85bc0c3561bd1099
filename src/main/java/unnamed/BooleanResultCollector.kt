/*
 * Turns each upstream Outcome into a Boolean and forwards it wrapped as
 * ResultEvent(Present(BooleanValue(flag))). A Failure carrying ErrorInfo is rethrown as the
 * throwable from Errors.toThrowable, which ends collection instead of reaching downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class BooleanResultCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A Success whose value is not a Boolean fails the cast below.
        val flag = when (val outcome = value as Outcome) {
            is Success -> outcome.value
            is Failure -> {
                val error = outcome.error
                when (error) {
                    is ErrorInfo -> throw Errors.toThrowable(error.detail)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> throw NoWhenBranchMatchedException()
        } as Boolean

        val wrapped = BooleanValue(flag)
        val result = when (wrapped as Any?) {
            is Absent -> throw NullPointerException()
            else -> Present(wrapped)
        }

        downstream.emit(ResultEvent(result))
    }
}
