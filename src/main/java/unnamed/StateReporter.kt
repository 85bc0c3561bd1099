package unnamed

/** A session handler over the session's state [holder]; it takes no line of its own. */
class StateReporter(private val holder: StateHolder) : PeerLineHandler
