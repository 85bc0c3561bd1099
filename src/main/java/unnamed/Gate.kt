package unnamed

/** A [ClockReader] as AppComponent names it. */
class Gate(clock: ClockProvider) : ClockReader(clock)
