package unnamed

/** One [message] in a list. */
data class MessageItem(val message: Message3)
