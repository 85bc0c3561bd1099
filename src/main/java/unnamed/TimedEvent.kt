package unnamed

/** Something [session] started at [startTime] (milliseconds of the app clock). */
data class TimedEvent(val session: Any?, val startTime: Long)

/** How long, in milliseconds, what [session] started has been running. */
data class ElapsedEvent(val session: Any?, val elapsed: Long)
