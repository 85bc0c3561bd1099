/*
 * Suspends for the given number of milliseconds, then runs the block.
 */
package unnamed

import kotlinx.coroutines.delay

private suspend fun delayedRunner(
    millis: Long,
    block: () -> Unit
): Unit {
    delay(millis)
    block()
}
