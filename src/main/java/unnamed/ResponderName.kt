package unnamed

/** The name of a stream responder. */
@JvmInline
value class ResponderName(val value: String)
