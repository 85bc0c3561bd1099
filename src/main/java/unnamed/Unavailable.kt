package unnamed

/** A result that is not there; see [Available]. */
data object Unavailable : Availability
