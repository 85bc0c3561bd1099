/*
 * A single suspending operation; the caller waits until the event is fully processed.
 */
package unnamed

/** Processes a discovery event in the given scope. */
fun interface ProcessorProvider {
    suspend fun process(options: DiscoveryOptions)
}
