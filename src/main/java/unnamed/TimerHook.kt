/*
 * Logs the time since context.startedAt in milliseconds; startedAt must come from System.nanoTime.
 */
package unnamed

/** Tracks how long the start-up hooks before it took, in milliseconds. */
class TimerHook : Hook {
    override fun run(context: HookContext) {
        // Example: 2_500_000_000 ns become 2_500 ms, and any remainder is truncated.
        Logger.track("startup", "hooks", (System.nanoTime() - context.startedAt) / 1_000_000)
    }
}
