/*
 * Lets an action through only when enough clock time has passed since the last one that ran. The
 * check, the stamp and the action all happen under one lock, so a slow action holds up other
 * callers.
 */
package unnamed

import kotlin.time.Duration

/** Runs an action at most once per [interval], as measured by [clock]; calls in between are dropped. */
class ThrottleGate(private val interval: Duration, private val clock: ClockProvider) {
    private var lastRun: Long? = null

    @Synchronized
    fun schedule(action: () -> Unit) {
        val now = clock.now()
        val last = lastRun
        // Example with a one-second interval: a run at 10_000 drops a call at 10_400 but lets one
        // at 11_000 through, since 1_000 is not below 1_000.
        if (last != null && now - last < interval.inWholeMilliseconds) return
        // The time is stamped before the action runs, so an action that throws still uses up its
        // slot.
        lastRun = now
        action()
    }
}
