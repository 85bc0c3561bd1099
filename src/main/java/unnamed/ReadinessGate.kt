/*
 * Reports readiness from a start-up Job. The companion lets callers start that work lazily through
 * load and then suspend until it has ended.
 */
package unnamed

import kotlinx.coroutines.Job

/** Ready once [coroutine], the start-up work, has ended. */
class ReadinessGate(val coroutine: Job) {
    /**
     * Hands the wait to a ReadinessWaiter made for this gate, and returns its result.
     */
    suspend fun awaitReady(): Boolean = ReadinessWaiter(this).awaitReady()

    companion object {
        // Static-style entry point that just calls the instance's awaitReady.
        suspend fun awaitReady(source: ReadinessGate): Boolean = source.awaitReady()

        /** Starts the start-up work of [source] if it has not started. */
        fun load(source: ReadinessGate) = source.coroutine.start()
    }
}
