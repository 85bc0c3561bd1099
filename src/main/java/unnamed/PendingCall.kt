/*
 * Turns a Result into a deferred, so a failed result throws its exception from await.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

/** A call waiting for its answer. */
class PendingCall {
    private val answer = CompletableDeferred<Any?>()

    fun complete(result: Result<Any?>) {
        result.fold(answer::complete, answer::completeExceptionally)
    }

    suspend fun await(): Any? = answer.await()
}
