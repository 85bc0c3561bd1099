/*
 * Reads the current time from the shared ClockProvider instance on each call.
 */
package unnamed

/** Reads the time, in milliseconds, for the timer messages. */
class TimerReader(private val source: TimerSource) {
    fun now(): Long = ClockProvider.instance.now()
}
