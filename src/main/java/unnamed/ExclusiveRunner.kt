/*
 * Runs InitializationBlock on the IO dispatcher once: the volatile flag is rechecked under the
 * mutex and set only after the block returns, so a throwing block leaves later calls free to
 * retry.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object ExclusiveRunner {
    val mutex = Mutex()

    @Volatile
    var running = false

    suspend fun runExclusive() {
        if (running) return
        mutex.withLock {
            if (!running) {
                withContext(Dispatchers.IO, InitializationBlock())
                running = true
            }
        }
    }
}
