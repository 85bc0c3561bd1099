package unnamed

/** The trigger the local server's info provider holds (only the name is needed so far). */
class Trigger
