package unnamed

/** Tracks a connection binder's log. */
open class LogTracker
