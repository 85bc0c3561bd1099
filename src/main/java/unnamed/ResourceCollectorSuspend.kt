/*
 * Collects the source flow into the given value's settings, suspending until the source completes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class ResourceCollectorSuspend(private val source: Flow<Any?>) : suspend (StateFlowCollector) -> Unit {
    override suspend fun invoke(stateValue: StateFlowCollector) {
        source.collect(stateValue.settings)
    }
}
