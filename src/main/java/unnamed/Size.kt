package unnamed

/** A named size an export can be made in, e.g. "large" at 1024. */
data class Size(val name: String, val size: Int)
