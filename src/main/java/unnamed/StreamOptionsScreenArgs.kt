package unnamed

/** The stream whose options the screen changes. */
data class StreamOptionsScreenArgs(val streamId: String)
