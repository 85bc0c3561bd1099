package unnamed

/** Reads the app's event queue for the server monitor. */
class QueueReader(private val queue: EventQueue)
