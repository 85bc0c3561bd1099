package unnamed

/** Where a ServerHost is in its life. */
enum class ServerPhase { STOPPED, STARTING, RUNNING }
