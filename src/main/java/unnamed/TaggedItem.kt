package unnamed

/** A [value] with its [tag]. */
data class TaggedItem(val value: Any?, val tag: Any?)
