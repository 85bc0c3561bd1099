package unnamed

/** The settings of a session time limit. */
class TimeLimitConfig
