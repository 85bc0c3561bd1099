package unnamed

/** A [TimeProvider] as AppComponent names it. */
class JsonAdapter(clock: ClockProvider) : TimeProvider(clock)
