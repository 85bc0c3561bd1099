package unnamed

/** AppComponent2's dispatcher tracker for a [TimedExecutor]. */
class DispatcherAdapter(dispatchers: DispatcherProvider) : Tracker2(dispatchers)
