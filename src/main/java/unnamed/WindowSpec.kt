package unnamed

/** How windows are fetched: at most [maxSize] items, from a start rounded down to a multiple of [alignment] (none when null). */
data class WindowSpec(val maxSize: Int, val alignment: Int? = null)
