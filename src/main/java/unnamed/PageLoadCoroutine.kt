package unnamed

import kotlinx.coroutines.flow.first

class PageLoadCoroutine(private val source: PageSource) {
    suspend fun run() {
        val cacheEntry = source.cacheEntry
        // Key, request and data each come from a separate first() call on incomingFlow,
        // not from one shared element.
        val pageKey = source.incomingFlow.first().key
        val pageId = PageIds.resolve(source)
        val pageEnvelope = source.incomingFlow.first()
        val pageRequest = toPageRequest(pageEnvelope.requestData)
        val pageData = source.incomingFlow.first().content.data
        // The timestamp is taken after all three reads.
        val pageTimestamp = ClockProvider.instance.now()
        val page = PageResult(pageKey, pageId, pageRequest, pageData, pageTimestamp)
        cacheEntry.put(page)
    }
}
