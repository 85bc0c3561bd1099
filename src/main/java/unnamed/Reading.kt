package unnamed

/** A measured level. */
data class Reading(val level: Long)
