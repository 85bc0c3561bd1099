package unnamed

/** The callbacks run when a connection starts and when it stops. */
class CallbackPair(val start: ConnectionStartCallback, val stop: ConnectionStopCallback)
