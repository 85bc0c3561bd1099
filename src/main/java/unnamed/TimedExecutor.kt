package unnamed

/**
 * An executor over a wrapped dispatcher and the clock, built by AppComponent and AppComponent2.
 */
open class TimedExecutor(private val backoff: Backoff2, private val clock: ClockReader)
