/*
 * Measures the time since the last restart on clock.
 */
package unnamed

/** The time passed on [clock] since the last [restart]. */
class ElapsedTimer(private val clock: ClockProvider) {
    /**
     * Volatile, so a restart on one thread is seen by elapsed on another.
     */
    @Volatile
    private var start = clock.now()

    fun restart() {
        start = clock.now()
    }

    fun elapsed(): Long = clock.now() - start
}
