/*
 * Gives one peer session a coroutine scope, a reconnect flag and a queue of reconnect requests;
 * context is another name for the scope's context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * One session with the peer at [target]: the scope its connection runs in (a child of [parent]), whether
 * it may connect again after a network error, and the reconnect requests such an error posts.
 */
class ConnectSession(val target: ConnectTarget, parent: CoroutineContext, val canReconnect: Boolean) : CoroutineScope {
    /**
     * The new job is a child of the parent's Job, if there is one, so cancelling the parent
     * cancels this session; as a supervisor, it lets one failing child leave its siblings running.
     */
    override val coroutineContext: CoroutineContext = parent + SupervisorJob(parent[Job])

    val context: CoroutineContext get() = coroutineContext

    val reconnectRequests = EventQueue()
}
