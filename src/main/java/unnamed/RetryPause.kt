/*
 * A fixed one-second pause, taken through the given DelayProvider instead of by calling delay
 * directly.
 */
package unnamed

import kotlin.time.Duration.Companion.seconds

class RetryPause(private val provider: DelayProvider) {

    suspend fun run() {
        // Waits one second through the provider, using the default delay kind.
        provider.delay(DelayKind.Default, 1.seconds)
    }
}
