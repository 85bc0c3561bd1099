package unnamed

/** What a session holder holds: the [owner] of the current session, if any. */
data class SessionSlot(val owner: Any?)
