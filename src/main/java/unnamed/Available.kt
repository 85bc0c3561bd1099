package unnamed

/** A result that is there, holding [value]; see [Unavailable]. */
data class Available(val value: Any?)
