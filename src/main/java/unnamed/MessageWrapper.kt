package unnamed

/** A [Value] sent on as a message. */
data class MessageWrapper(val value: Value)
