/*
 * Holds the Deferred of each request key and a mutex, and runs a DeduplicatedRequestLauncher for
 * each request with the registry's scope as receiver.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex

/** The running and finished requests by key; each request runs in [scope], apart from its callers. */
class JobRegistry(private val scope: CoroutineScope) {
    val mutex = Mutex()
    /**
     * Keys may be null; HashMap keeps one null key.
     */
    val jobs = HashMap<Any?, Deferred<Any?>>()

    /** The result of the request under [key], started with [action] unless one is running or done. */
    suspend fun request(key: Any?, action: suspend () -> Any?): Any? =
        with(DeduplicatedRequestLauncher(this, key, action)) { scope.invoke() }
}
