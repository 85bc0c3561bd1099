package unnamed

/** The clock family of the session components; AppComponent2 checks [companion] before it reads [Clocks.system]. */
object SessionTimer {
    @JvmField
    val companion: Clocks = Clocks
}
