/*
 * Runs suspending blocks one at a time through a single Mutex. The Mutex is not reentrant, so
 * calling execute inside execute suspends forever.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Runs the blocks given to a store one at a time. */
class StoreLock {
    private val mutex = Mutex()

    suspend fun <R> execute(block: suspend () -> R): R = mutex.withLock { block() }
}
