/*
 * Returns the cached page unless a forced load is asked for; otherwise runs a page load and
 * reports whatever the cache entry holds afterwards.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Serves [source]'s page from its cache entry; the page is loaded when the entry is empty, and again
 * on each forced load.
 */
class CacheController(private val source: PageSource) {
    /** The time of each load that ran, oldest first. */
    val counter = MutableStateFlow<List<Long>>(emptyList())

    suspend fun load(force: Boolean): LoadResult {
        val cached = source.cacheEntry.page.value
        // A non-forced call with a page present skips loading and records nothing in counter.
        if (cached != null && !force) return Loaded(cached)
        PageLoadCoroutine(source).run()
        // The load may leave the entry empty; NotLoaded is then returned and no time recorded.
        val page = source.cacheEntry.page.value ?: return NotLoaded
        counter.update { it + page.timestamp }
        return Loaded(page)
    }

    companion object {
        suspend fun load(controller: CacheController, force: Boolean): Any? = controller.load(force)
    }
}
