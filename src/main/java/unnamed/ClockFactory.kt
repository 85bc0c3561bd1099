package unnamed

/** Makes the app clock for AppComponent2. */
object ClockFactory {
    @JvmStatic
    fun create(): ClockSource = ClockSource()
}
