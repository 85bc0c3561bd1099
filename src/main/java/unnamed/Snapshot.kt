package unnamed

/** A [header] and the [content] it describes. */
data class Snapshot(val header: Any?, val content: Any?)
