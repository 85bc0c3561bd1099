package unnamed

/** The clock the routes read. */
object x11 {
    /** Now, in milliseconds since the epoch. */
    fun b(): Long = ClockProvider.instance.now()
}
