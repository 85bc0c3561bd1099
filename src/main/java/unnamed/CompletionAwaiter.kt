/*
 * Suspends until the target's source completes, then throws the job's cancellation exception if
 * its job was cancelled, so a cancelled job is not mistaken for normal completion.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

public abstract class CompletionAwaiter {

    public companion object {
        @OptIn(InternalCoroutinesApi::class)
        public suspend fun awaitCompletion(target: Awaitable) {
            (target as AwaitableImpl).source.await()
            if (target.job().isCancelled) {
                throw target.job().getCancellationException()
            }
        }
    }
}
