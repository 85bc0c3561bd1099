package unnamed

/**
 * Suspends until the config source's `awaitReady` completes.
 */
internal class ReadinessWaitCoroutine(
    private val source: ConfigSource,
) {

    suspend fun await() {
        // Returns only once the source is ready; any exception thrown here propagates unchanged.
        ConfigSource.awaitReady(source)
    }
}
