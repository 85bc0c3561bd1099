package unnamed

/**
 * An executor over a wrapped dispatcher and the clock. AppComponent names it RequestFlow, which is the
 * protocol's flow class; AppComponent2 names it TimedExecutor. Nothing runs on it yet.
 */
class TimedExecutor(private val backoff: Backoff2, private val clock: ClockReader)
