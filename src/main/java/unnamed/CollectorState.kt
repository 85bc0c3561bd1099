package unnamed

/** A text found the same in two locales. */
data class CollectorState(val text: String)
