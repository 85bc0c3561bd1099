package unnamed

/** A request's region, in three parts. */
data class Region(val first: Int, val second: Int, val third: Int)
