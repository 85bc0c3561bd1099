package unnamed

/** The events of one receiver session. */
class SessionEvents
