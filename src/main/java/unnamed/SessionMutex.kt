/*
 * Serializes work per session id. The first call for an id makes its Mutex, and later calls with
 * that id wait for it. Locking again with the same owner while it holds the lock throws.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** One lock per session id, so that the device changes of a session run one at a time. */
class SessionMutex {
    private val locks = ConcurrentHashMap<Any, Mutex>()

    /** Runs [block] with [owner] while holding session [id]'s lock; [block] gets the owner. */
    suspend fun <T> lock(id: Any, owner: Any, block: suspend (Any?) -> T): T =
        locks.computeIfAbsent(id) { Mutex() }.withLock(owner) { block(owner) }
}
