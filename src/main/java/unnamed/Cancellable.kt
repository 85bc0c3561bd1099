/*
 * Exposes a cancellable task's state, its cancel cause, and ways to await it.
 */
package unnamed

interface Cancellable {
    val isCancelled: Boolean
    val cause: Throwable?
    val state: StateValue

    suspend fun awaitState(): Any?

    suspend fun await()

    fun cancel(cause: Throwable?)
}
