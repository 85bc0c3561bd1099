/*
 * Gives the current wall time in milliseconds since the epoch; subclasses may override now, and
 * instance is one shared default.
 */
package unnamed

/** The program's clock: the wall time in milliseconds. */
open class ClockProvider {
    open fun now(): Long = System.currentTimeMillis()

    companion object {
        @JvmField
        val instance = ClockProvider()
    }
}
