/*
 * Collector that sorts each incoming list with ObjectComparator, keeps the first item for each
 * kind and label pair, and forwards the shortened list downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DedupeSortCollector(
    val downstream: FlowCollector<List<FeedItem>>
) : FlowCollector<List<FeedItem>> {

    override suspend fun emit(value: List<FeedItem>) {
        val deduped = value
            .sortedWith(ObjectComparator())
            .distinctBy { Pair(it.kind, it.label?.let { label -> TextId(label) }) }
        downstream.emit(deduped)
    }
}
