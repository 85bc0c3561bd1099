/*
 * Passes a DiscoveryOptions value unchanged to the receiver's process call.
 */
package unnamed

private suspend fun ProcessorProvider.processEvent(value: DiscoveryOptions) {
    process(value)
}
