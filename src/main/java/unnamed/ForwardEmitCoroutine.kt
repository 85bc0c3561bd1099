/*
 * Collects source straight into this collector, so each value source emits is re-emitted
 * unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.forwardEmitCoroutine(source: Flow<Any?>) {
    source.collect(this)
}
