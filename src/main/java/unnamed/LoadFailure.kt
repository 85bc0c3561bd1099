package unnamed

/** A load that failed with [error], after [count] loads had succeeded. */
data class LoadFailure(val count: Int, val error: Throwable) : LoadResult()
