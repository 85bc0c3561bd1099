package unnamed

/** Tells downstream to start. */
enum class StartSignal { START }
