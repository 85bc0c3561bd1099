/*
 * Emits one RetryFlowConfig built from the constructor values, a fixed 1024, and a delay range
 * chosen by the backoff policy, then returns.
 */
package unnamed

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.FlowCollector

class RetryPolicyFlow(
    val owner: Holder2,
    val retryEnabled: Boolean,
    val options: Options,
    val clock: Clock,
    val backoffSpec: BackoffSpec
) : suspend (FlowCollector<RetryFlowConfig>) -> Unit {

    override suspend fun invoke(function: FlowCollector<RetryFlowConfig>) {
        val retryFlow = RetryFlowConfig(
            owner,
            retryEnabled,
            options,
            1024,
            getDelayRange(backoffSpec)
        )
        function.emit(retryFlow)
    }

    /**
     * For example, a Capped spec yields DelayRange(2000 ms, 10000 ms) and ignores customRange,
     * which only Custom reads. Any policy outside the four listed throws
     * NoWhenBranchMatchedException.
     */
    private fun getDelayRange(backoffSpec: BackoffSpec): DelayRange {
        return when (backoffSpec.policy) {
            BackoffPolicy.Linear -> DelayRange(0.milliseconds, 100.milliseconds)
            BackoffPolicy.Exponential -> DelayRange(0.milliseconds, 200.milliseconds)
            BackoffPolicy.Capped -> DelayRange(2000.milliseconds, 10000.milliseconds)
            BackoffPolicy.Custom -> backoffSpec.customRange
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
