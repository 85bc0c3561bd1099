package unnamed

/** A state captured at one moment: a [header] and the [content] it describes. */
data class Snapshot(val header: Any?, val content: Any?)
