package unnamed

/** A text that was read. */
data class TextResult(val text: String)
