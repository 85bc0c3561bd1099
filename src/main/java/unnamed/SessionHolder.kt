package unnamed

/** Holds the current session of the connection with the phone. */
class SessionHolder(@Volatile var slot: SessionSlot = SessionSlot(null))
