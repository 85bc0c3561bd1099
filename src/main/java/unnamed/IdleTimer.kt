/*
 * Keeps an idle timeout's settings and activity state, and launches its checker in the given scope
 * when constructed.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An idle timeout: once [isStarted], [onTimeout] runs when no activity has been recorded in
 * [lastActivityTime] for [timeout] milliseconds of [clock]. The check runs in [scope] as an
 * [IdleTimeoutChecker].
 */
class IdleTimer(
    val timeout: Long,
    val clock: () -> Long,
    scope: CoroutineScope,
    val onTimeout: suspend () -> Unit,
) {
    /**
     * Volatile, so the checker coroutine sees writes made on other threads.
     */
    @Volatile
    var isStarted = false

    @Volatile
    var lastActivityTime = 0L

    init {
        scope.launch { IdleTimeoutChecker(this@IdleTimer).invoke() }
    }
}
