package unnamed

/** Whether a session's stream is shared by its listeners or sent to each one on its own. */
enum class ResponderStrategy { Shared, Unicast }
