/*
 * Suspends the caller until its coroutine is cancelled; awaitForever never returns normally.
 */
package unnamed

import kotlinx.coroutines.awaitCancellation

class SuspendForever {
    suspend fun awaitForever(): Nothing {
        awaitCancellation()
    }
}
