package unnamed

/** The app clock as AppComponent2 names it (key tz5). */
open class ClockSource : AppDispatchers()
