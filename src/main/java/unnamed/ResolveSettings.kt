package unnamed

/** How a resolution reads its bytes: the range to take, and whether a range past the end fails. */
data class ResolveSettings(val strict: Boolean, val bounds: ResolveRange)
