package unnamed

/** The stream the details screen shows. */
data class StreamDetailsScreenArgs(val streamId: String)
