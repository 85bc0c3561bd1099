/*
 * Suspends until the gate's coroutine finishes, then returns true.
 */
package unnamed

class ReadinessWaiter(
    private val gate: ReadinessGate,
) {
    suspend fun awaitReady(): Boolean {
        gate.coroutine.join()
        return true
    }
}
