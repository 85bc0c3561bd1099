package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<Any?>.asyncListCombiner(combiner: ItemFlowFactory, listInput: List<TrackedItem>) {
    val collection = ArrayList<Flow>(listInput.size)
    for (item in listInput) {
        // Each item fetches its own token, one per list entry, in input order.
        val token = combiner.tokenSource.fetchToken()
        val primary = item.primaryFlow()
        val transform = TokenTransform(null, item, token)
        val transformed = primary.map(transform)
        val secondary = item.secondaryFlow()
        val pairCombiner = PairCombiner(null)
        collection.add(CombinedPairFlow(transformed, secondary, pairCombiner))
    }
    // An empty input still emits a single empty list instead of combining no flows.
    val flow: Flow = if (collection.isEmpty()) {
        val empty = emptyList<Any?>()
        flowOf(empty)
    } else {
        val flows = collection.toList().toTypedArray()
        combine(*flows) { it.toList() }
    }

    emitAll(flow)

}
