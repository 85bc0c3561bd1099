package unnamed

/** Makes the app clock for AudioConnectComponent. */
object ClockSources {
    @JvmStatic
    fun create(): tz5 = tz5()
}
