/*
 * Holds a source's latest page in a state flow: put replaces it, and a put equal to the current
 * page emits nothing new.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Where a source's latest loaded page is kept. */
class PageCacheEntry {
    private val current = MutableStateFlow<PageResult?>(null)

    /** The page kept, or null before the first load. */
    val page: StateFlow<PageResult?> get() = current

    fun put(page: PageResult) {
        current.value = page
    }
}
