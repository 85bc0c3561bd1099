package unnamed

/** The app clock, as handed to the local-server and connection classes. */
open class TimeProvider(val clock: ClockProvider)
