package unnamed

import kotlinx.coroutines.CompletableDeferred

/** Holds back work until it is [open]. */
class ReadyGate {
    /**
     * Completes once and never resets, so after open every present and future await returns at
     * once.
     */
    private val ready = CompletableDeferred<Unit>()

    /**
     * Calling it again is harmless, because complete returns false once the deferred has
     * completed.
     */
    fun open() {
        ready.complete(Unit)
    }

    /**
     * The key is not used; every caller waits on the same deferred.
     */
    suspend fun await(key: AwaitKey) = ready.await()
}
