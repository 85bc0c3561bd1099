/*
 * Suspends between retries. delay maps each DelayKind to a wait, and pause hands the standard wait
 * to RetryPause.
 */
package unnamed

import kotlin.time.Duration

/** The pauses between retries. */
class DelayProvider {
    suspend fun delay(kind: DelayKind, duration: Duration) {
        when (kind) {
            DelayKind.Default -> kotlinx.coroutines.delay(duration)
        }
    }

    /** The standard one-second pause. */
    suspend fun pause() = RetryPause(this).run()
}
