package unnamed

/** The dispatcher adapter under Backoff2. */
open class Tracker2(private val dispatchers: DispatcherProvider)
