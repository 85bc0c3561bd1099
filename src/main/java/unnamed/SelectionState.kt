package unnamed

/** The device choice of a session. */
class SelectionState
