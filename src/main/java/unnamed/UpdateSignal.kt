package unnamed

/** Tells that something changed, without saying what. */
data object UpdateSignal
