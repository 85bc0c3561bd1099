package unnamed

/** The bytes from [start] up to, not including, [end]. */
data class ResolveBounds(val start: Int, val end: Int) : ResolveRange
