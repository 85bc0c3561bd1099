/*
 * Exposes ClockProvider.instance under a second name, so readers of either get the very same
 * object.
 */
package unnamed

/** The clocks the child components read: [system] is the system clock. */
object Clocks {
    @JvmField
    val system: ClockProvider = ClockProvider.instance
}
