package unnamed

class PageLoadCoroutine(private val source: PageSource) {
    suspend fun run() {
        RemoteSession.prepare(source)
        val cacheEntry = source.cacheEntry
        // Key, request and data each come from a separate FlowBuilder.first call on incomingFlow,
        // not from one shared element.
        val pageKey = FlowBuilder.first(source.incomingFlow).key
        val pageId = PageIds.resolve(source)
        val pageEnvelope = FlowBuilder.first(source.incomingFlow)
        val pageRequest = toPageRequest(pageEnvelope.requestData)
        val pageData = FlowBuilder.first(source.incomingFlow).content.data
        // The timestamp is taken after all three reads.
        val pageTimestamp = ClockProvider.instance.now()
        val page = PageResult(pageKey, pageId, pageRequest, pageData, pageTimestamp)
        cacheEntry.put(page)
    }
}
