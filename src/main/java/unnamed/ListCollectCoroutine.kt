package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects each item's flow in list order, with each flow built from rootScope by the item's
 * ItemFlowFactory. The next item starts only after the previous flow completes.
 */
class ListCollectCoroutine(
    private val rootScope: RequestHolder,
    private val rootOwner: ItemOwner,
) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) = run(value)

    suspend fun run(items: List<Any?>) {
        for (item in items) {
            val factory = (item as ItemFlowFactory)
            val flow = factory.create(rootScope)
            flow.collect(ItemCollector(rootOwner))
        }
    }
}
