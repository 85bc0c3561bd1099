package unnamed

/** Runs requests again after a failure, with the backoff and the settings it is given. */
open class RetryingRunner(private val settings: Dispatcher, private val backoff: Backoff)
