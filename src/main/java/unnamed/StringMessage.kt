package unnamed

/** A text message. */
data class StringMessage(val text: String)
