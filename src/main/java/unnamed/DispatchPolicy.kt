package unnamed

/** The settings backoff as AppComponent2 names it. */
class DispatchPolicy(dispatchers: DispatcherProvider) : Backoff(dispatchers)
