/*
 * Records when a connection last showed life and works out how much of a timeout is left. It reads
 * the elapsed timer, which alive restarts.
 */
package unnamed

/** Tracks how long a connection has been silent, on [timer]; [clock] dates its last sign of life. */
class TimeoutTracker(private val clock: ClockProvider, private val timer: ElapsedTimer) {
    @Volatile
    var lastSignOfLife = clock.now()
        private set

    fun alive() {
        lastSignOfLife = clock.now()
        timer.restart()
    }

    /**
     * The result is negative once the timeout is overdue: a 5_000 ms timeout after 7_000 ms of
     * silence gives -2_000.
     */
    fun remaining(timeoutMillis: Long): Long = timeoutMillis - timer.elapsed()
}
