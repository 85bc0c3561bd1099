package unnamed

/** The direction of a channel's stream. */
enum class PrintMode { Input, Output }
