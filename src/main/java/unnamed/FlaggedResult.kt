package unnamed

/** A load's [result] with a [flag]: set when the load was forced. */
data class FlaggedResult(val result: LoadResult, val flag: Boolean)
