package unnamed

/** AppComponent2's backoff for a [TimedExecutor]. */
class DispatchWrapper(tracker: Tracker2) : Backoff2(tracker)
