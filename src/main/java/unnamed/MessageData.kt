package unnamed

/** A message sent to a target. */
typealias MessageData = Message
