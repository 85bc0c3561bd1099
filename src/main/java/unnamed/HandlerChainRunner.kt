/*
 * Runs the session manager's pending handlers once over a shared context seeded with the owner's
 * load error, then clears them and closes the context.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class HandlerChainRunner(
    private val owner: ViewModel<*>,
    private val manager: SessionManager,
) {
    suspend fun run(): HandlerResult {
        val sink = Mutex()
        val closeGuard = CloseGuard()
        val buffer = MutableStateFlow<Any?>(null)
        buffer.value = owner.load(true).error

        val context = HandlerContext(sink, closeGuard, buffer, owner)
        manager.pending?.forEach { handler -> handler.invoke(context) }
        manager.pending = null

        // withLock waits for any current holder of the mutex before marking the guard closed.
        sink.withLock { closeGuard.isClosed = true }

        // A null buffer gives a value of 0.
        return HandlerResult(
            value = buffer.value.hashCode(),
            error = buffer.value,
            depth = owner.uiState.value.count(),
        )
    }
}
