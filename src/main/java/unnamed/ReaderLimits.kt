package unnamed

/** The bounds of a connection's frames. */
data class ReaderLimits(val maxFrameSize: Int = (1 shl 24) - 1)
