package unnamed

/** A point in time, in milliseconds. */
data class TimeValue(val millis: Long)
