package unnamed

/** Makes the app clock for AudioConnectComponent. */
object ClockSources {
    @JvmStatic
    fun create(): ClockSource = ClockSource()
}
