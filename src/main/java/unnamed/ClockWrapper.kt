package unnamed

/** A [ClockReader] as AudioConnectComponent names it. */
class ClockWrapper(clock: ClockProvider) : ClockReader(clock)
