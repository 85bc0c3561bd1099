package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Launches the stats collection as a child of this scope, then runs the session with a
 * [SessionCollector].
 */
internal class SessionRunnerCoroutine(
    private val sessionRunner: SessionRunner,
    private val request: RequestHolder,
    private val callback: Flow<Any?>,
    private val statsSink: StatsSink,
    private val logger: DiscoveryOptions,
) {

    suspend fun CoroutineScope.run() {
        // Stats collection runs alongside the session as a child, so the scope does not finish
        // until it ends or is cancelled.
        launch {
            collectStats(statsSink, logger)
        }
        // The collector gets the same runner that start is called on.
        val collector = SessionCollector(sessionRunner)
        sessionRunner.start(request, collector, callback)
    }
}
