package unnamed

/** The session handler that reports into [holder]. */
class StateReporter(private val holder: StateHolder) : PeerLineHandler
