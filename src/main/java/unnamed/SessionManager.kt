package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SessionManager(
    private val state: ViewModel<*>,
    items: List<suspend (HandlerContext) -> Unit>
) {

    private val lock = Mutex()
    private val queue = CompletionFlag()

    var pending: List<suspend (HandlerContext) -> Unit>? = items.toMutableList()

    // Loads a result and hands it to the view model's output
    suspend fun fetchAndPublish() {

        val result =
            if (pending != null && pending!!.isNotEmpty()) {
                state.executor.value.execute(ReplayPendingAction(state, this))
            } else {
                state.fetchFromCache(false)
            }

        state.output.publish(result)
    }

    // Runs the load at most once, guarded by the lock
    suspend fun drainQueue() {

        // Checked outside the lock so finished calls skip locking, and again inside because
        // another caller may have finished while this one waited.
        if (queue.isDone()) return

        lock.withLock {
            if (queue.isDone()) return

            // If this throws, queue stays incomplete and a later call runs the load again.
            fetchAndPublish()

            queue.complete(Unit)
        }
    }
}
