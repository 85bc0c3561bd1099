/*
 * Awaiting is delegated to CompletionAwaiter with the implementer itself.
 */
package unnamed

interface Awaitable {
    /** Returns when the work is done; rethrows its cancellation if it was cancelled. */
    suspend fun awaitCompletion() = CompletionAwaiter.awaitCompletion(this)
}
