package unnamed

/** A clock that AppComponent makes for one user (not the cached app clock). */
open class AppClock : ClockProvider()
