/*
 * Suspending callback that runs the owner's retry only on a true value.
 */
package unnamed

internal class BooleanGate(private val owner: RetryingFetcher) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        if (value) {
            owner.runWithRetry()
        }
    }
}
