package unnamed

/** The dispatcher wrapper a timed executor runs on. */
class Backoff2(private val tracker: Tracker2)
