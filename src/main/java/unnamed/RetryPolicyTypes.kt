/*
 * Value types for configuring retries: how waits grow, the range the Custom kind uses, a min-max
 * wait pair, and the configuration a RetryPolicyFlow emits.
 */
package unnamed

import kotlin.time.Duration

/** How the waits between attempts grow. */
enum class BackoffPolicy { Linear, Exponential, Capped, Custom }

/** A backoff [policy]; [customRange] is the range the Custom policy uses. */
class BackoffSpec(val policy: BackoffPolicy, val customRange: DelayRange)

/** The shortest and longest wait between attempts. */
data class DelayRange(val min: Duration, val max: Duration)

/** What a RetryPolicyFlow emits: whether to retry, the buffer size and the waits its policy allows. */
data class RetryFlowConfig(
    val owner: Holder2,
    val retryEnabled: Boolean,
    val options: Options,
    val bufferSize: Int,
    val delays: DelayRange,
)

/**
 * A Holder with its value type fixed to Any?.
 */
typealias Holder2 = Holder<Any?>

typealias Clock = ClockReader
