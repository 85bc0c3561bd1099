package unnamed

/** The dispatcher wrapper a timed executor runs on. */
open class Backoff2(private val tracker: Tracker2)
