/*
 * Each source creates its own cache entry when constructed, so pages of two sources never share an
 * entry.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** A page's origin: the envelopes that arrive for it on [incomingFlow], and the entry its page is kept in. */
class PageSource(val id: String, val incomingFlow: Flow<PageEnvelope>) {
    val cacheEntry = PageCacheEntry()
}
