/*
 * Adapts a JobHandle to Cancellable by forwarding each property and call to the job.
 */
package unnamed

class CancellableDelegate(
    private val job: JobHandle,
    private val scope: ScopeHolder
) : Cancellable {

    override val isCancelled: Boolean
        get() = job.cancelled

    override val cause: Throwable?
        get() = job.cause

    override val state: StateValue
        get() = job.stateValue

    override suspend fun awaitState(): Any? = job.awaitState()

    override suspend fun await() {
        job.await()
        // Runs only after job.await returns normally, so a throwing await skips it.
        scope.invoke()
    }

    override fun cancel(cause: Throwable?) {
        job.cancel(cause)
    }
}
