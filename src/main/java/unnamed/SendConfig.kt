package unnamed

/** Where decoded messages are written. */
class SendConfig(val target: Target)
