package unnamed

/** The view of a [Snapshot]: its [header] and [content]. */
data class SnapshotView(val header: Any?, val content: Any?)
