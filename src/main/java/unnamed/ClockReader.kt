/*
 * Forwards every now call to the given provider, so the reading follows that provider or any
 * override of it.
 */
package unnamed

/** Reads the time from the app clock. */
open class ClockReader(private val clock: ClockProvider) {
    fun now(): Long = clock.now()
}
