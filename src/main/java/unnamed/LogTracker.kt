package unnamed

/** Tracks a connection binder's log. */
class LogTracker
