package unnamed

class SuspendForever {
    suspend fun awaitForever(): Nothing {
        // Never returns normally; only cancellation ends it, by throwing.
        CancellationWait.awaitCancellation()
    }
}
