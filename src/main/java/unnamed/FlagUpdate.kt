package unnamed

/** Tells whether [source] has a value set. */
data class FlagUpdate(val source: UpdateSource, val value: Boolean)
