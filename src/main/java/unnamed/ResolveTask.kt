/*
 * The step between reading a source's bytes and publishing the result. On success, it updates
 * state and then completes completion. On failure, it fails completion and rethrows, so both the
 * waiter and the flow see the error.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Resolves [key] from the bytes its source gives, through [engine]; the result is kept in [state] and
 * completes [completion], and a failure completes it exceptionally. [continuation] is the first
 * commit's lambda form.
 */
class ResolveTask(
    private val key: ResolveKey,
    private val engine: ResolverEngine,
    private val completion: Completion,
    private val state: MutableStateFlow<Any?>,
    continuation: Continuation<Any?>?,
) {
    fun run(bytes: Any?): Any? {
        val result = try {
            // Input that is not a ByteArray fails the cast with ClassCastException. That is caught
            // below like any engine failure.
            engine.resolve(key, bytes as ByteArray)
        } catch (e: CancellationException) {
            // Cancellation is rethrown without touching completion, so completion stays open.
            throw e
        } catch (e: Exception) {
            completion.completeExceptionally(e)
            throw e
        }
        // State is written before completion fires, so code resumed by the completion reads the
        // new value.
        state.value = result
        completion.complete(result)
        return result
    }
}
