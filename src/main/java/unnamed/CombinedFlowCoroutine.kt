/*
 * Merges two flows into one and collects every emitted value through a StateUpdateCollector built
 * from the consumer and options, so updates from either source reach the same consumer.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.DEFAULT_CONCURRENCY
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

/** Merges both sources into one stream and collects it into the consumer. */
class CombinedFlowCoroutine(
    private val first: Flow<Any?>,
    private val second: Flow<Any?>,
    private val consumer: StateConsumer,
    private val options: UpdateOptions
) : suspend (CoroutineScope) -> Unit {
    @OptIn(FlowPreview::class)
    override suspend fun invoke(scope: CoroutineScope) {
        val streams = arrayOf<Flow<Any?>>(first, second)
        val concurrency = DEFAULT_CONCURRENCY
        // Merged flows are collected concurrently, so values interleave in arrival order, and
        // collection ends only after both sources complete.
        val merged: Flow<Any?> = streams.asIterable().merge()
        merged.collect(StateUpdateCollector(consumer, options))
    }
}
