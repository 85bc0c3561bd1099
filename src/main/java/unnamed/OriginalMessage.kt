package unnamed

/** The message that is forwarded to a recipient as it came. */
typealias OriginalMessage = Message
