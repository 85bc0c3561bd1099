package unnamed

/** A cache entry waiting to be written: a [value] under its [key]. */
data class Delayer(val key: String, val value: Any?)
