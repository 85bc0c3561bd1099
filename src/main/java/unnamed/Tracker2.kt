package unnamed

/** The dispatcher adapter under Backoff2. */
class Tracker2(private val dispatchers: DispatcherProvider)
