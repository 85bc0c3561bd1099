package unnamed

/** A [TimeProvider] as AudioConnectComponent names it. */
class TimeAdapter(clock: ClockProvider) : TimeProvider(clock)
