package unnamed

/** A piece of text passed on as a value. */
data class StringValue(val value: String)
