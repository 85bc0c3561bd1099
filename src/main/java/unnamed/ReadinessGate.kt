package unnamed

import kotlinx.coroutines.Job

/** Ready once [coroutine], the start-up work, has ended. */
class ReadinessGate(val coroutine: Job) {
    suspend fun awaitReady(): Boolean = ReadinessWaiter(this).awaitReady()

    companion object {
        suspend fun awaitReady(source: ReadinessGate): Boolean = source.awaitReady()
    }
}
