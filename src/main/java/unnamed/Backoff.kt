package unnamed

/** The waits between retries, on the dispatcher for blocking work. */
class Backoff(private val dispatchers: DispatcherProvider)
