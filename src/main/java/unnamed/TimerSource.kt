package unnamed

/** The source of the app's timers. */
class TimerSource
