package unnamed

/** The time a [TimedInvoker] stamps its runs with; it may change between runs. */
class TimingSettings(@Volatile var timestamp: Long)
