package unnamed

/** A snapshot taken at [timestamp] (milliseconds). */
data class Value(val timestamp: Long)
