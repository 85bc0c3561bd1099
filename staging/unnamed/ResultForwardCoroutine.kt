package unnamed

internal suspend fun FlowCollector.resultForwardCoroutine(loader: ResultLoader, request: LoadRequest) {
    val result = loader.load(request) as LoadedResult
    val updates = result.holder.updates

    // Cancellation is checked after loading and before subscribing to updates.
    FlowKt.ensureActive(this)

    val forwarder = ForwardingCollector(this)

    updates.collect(ResultUpdateCollector(forwarder, result))

}
