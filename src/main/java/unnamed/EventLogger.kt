package unnamed

/** The event logger the local server's info provider holds (only the name is needed so far). */
class EventLogger
