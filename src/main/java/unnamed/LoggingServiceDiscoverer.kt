/*
 * Logs the target, then runs discovery on it with the given options.
 */
package unnamed

internal class LoggingServiceDiscoverer(
    private val target: DiscoveryTarget,
    private val discoverer: ServiceDiscoverer,
    private val options: DiscoveryOptions,
) {

    suspend fun run() {
        // Logged before discovery, so it appears even if discover fails.
        Logger.info("Discovering services on $target…")

        // Failures from discover propagate to the caller of run.
        discoverer.discover(options, target)
    }
}
