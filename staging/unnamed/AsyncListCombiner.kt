package unnamed

internal suspend fun FlowCollector.asyncListCombiner(combiner: ItemFlowFactory, listInput: List<TrackedItem>) {
    val collection = ArrayList<Flow>(listInput.size)
    for (item in listInput) {
        // Each item fetches its own token, one per list entry, in input order.
        val token = combiner.tokenSource.fetchToken()
        val primary = item.primaryFlow()
        val transform = TokenTransform(null, item, token)
        val transformed = TransformedFlow(primary, transform)
        val secondary = item.secondaryFlow()
        val pairCombiner = PairCombiner(null)
        collection.add(CombinedPairFlow(transformed, secondary, pairCombiner))
    }
    // An empty input still emits a single empty list instead of combining no flows.
    val flow: Flow = if (collection.isEmpty()) {
        val empty = emptyList<Any?>()
        SingleValueFlow(empty)
    } else {
        val flows = collection.toList().toTypedArray()
        CombinedArrayFlow(flows)
    }

    FlowKt.emitAll(this, flow)

}
