package unnamed

public abstract class CompletionAwaiter {

    public companion object {
        public suspend fun awaitCompletion(target: Awaitable) {
            (target as AwaitableImpl).source.await()
            // Normal completion returns; a cancelled job rethrows its cancellation cause.
            if (target.job().isCancelled) {
                throw target.job().cancellationCause()
            }
        }
    }
}
