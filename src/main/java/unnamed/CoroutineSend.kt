/*
 * Collects the given flow into the stored collector, suspending until collection finishes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CoroutineSend(private val source: Flow<Any?>, private val action: FlowCollector<Any?>) {
    suspend fun execute() {
        source.collect(action)
    }
}
