/*
 * Turns each tracked item into a flow that pairs its token-mapped primary values with its
 * secondary values. It then merges all of those per-item flows into one flow of lists and forwards
 * that flow to this collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<Any?>.asyncListCombiner(combiner: ItemFlowFactory, listInput: List<TrackedItem>) {
    val collection = ArrayList<Flow<Any?>>(listInput.size)
    for (item in listInput) {
        val token = combiner.tokenSource.fetchToken()
        val primary = item.primaryFlow()
        val transform = TokenTransform(item, token)
        val transformed = primary.map(transform)
        val secondary = item.secondaryFlow()
        val pairCombiner = PairCombiner()
        collection.add(combine(transformed, secondary, pairCombiner))
    }
    // When there are no items, one empty list is emitted instead, so collectors still receive a
    // value.
    val flow: Flow<Any?> = if (collection.isEmpty()) {
        val empty = emptyList<Any?>()
        flowOf(empty)
    } else {
        val flows = collection.toList().toTypedArray()
        combine(*flows) { it.toList() }
    }

    emitAll(flow)

}
