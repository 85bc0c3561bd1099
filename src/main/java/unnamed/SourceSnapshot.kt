package unnamed

/** The value a source held when it was read. */
data class SourceSnapshot(val value: Any?)
