package unnamed

/** The binder's log tracker as AppComponent2 names it. */
class HandshakeConfig : LogTracker()
