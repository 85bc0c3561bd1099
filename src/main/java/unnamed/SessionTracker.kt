package unnamed

/** Keeps track of the sessions the window screens show. */
class SessionTracker
