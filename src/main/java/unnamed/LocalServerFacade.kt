/*
 * Starts the local server client in a given scope, logs its failure and its end, and records each
 * result with the time it arrived.
 */
package unnamed

import arrow.core.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The local helper server as the app uses it: [start] has the [client] take a body from the first
 * helper that answers and submit it; [lastRun] keeps when that ended, by [clock], and how.
 */
open class LocalServerFacade(
    private val server: LocalServerImpl,
    private val host: DispatcherHost,
    private val clock: ClockReader,
    private val client: LocalServerClient,
) {
    /**
     * Null until a run reports; after that it holds the clock time and the result, replaced by
     * each later result.
     */
    val lastRun = MutableStateFlow<Pair<Long, Either<LocalServerError, Unit>>?>(null)

    /**
     * onFailure logs the error's cause, or no cause when the value is not a Left.
     */
    fun start(scope: CoroutineScope): Job = client.start(
        scope,
        onFailure = { Logger.warn("The local server could not be reached", it.leftOrNull()?.cause) },
        onFinished = { Logger.info("The local server run ended") },
    ) { result -> lastRun.value = clock.now() to result }
}
