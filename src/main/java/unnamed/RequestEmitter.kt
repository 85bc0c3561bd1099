/*
 * Collects the flow into a RequestSignal built from the given discovery options.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class RequestEmitter(private val collector: Flow<Any>) {
    suspend operator fun invoke(request: DiscoveryOptions) {
        collector.collect(RequestSignal(request))
    }
}
