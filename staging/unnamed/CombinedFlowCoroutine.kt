package unnamed

import kotlinx.coroutines.CoroutineScope

/** Merges both sources into one stream and collects it into the consumer. */
class CombinedFlowCoroutine(
    private val first: FirstSource,
    private val second: SecondSource,
    private val consumer: StateConsumer,
    private val options: UpdateOptions
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val streams = arrayOf<Stream>(first, second)
        val concurrency = StreamDefaults.concurrency
        // Items from either source go to the same collector.
        val merged: ChannelStream = MergedStream(ArrayIterable(streams))
        merged.collect(StateUpdateCollector(consumer, options))
    }
}
