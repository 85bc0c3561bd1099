/*
 * Keeps the latest handler result in a state flow; readers see null until the first publish.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The last result a store's handlers made, for its readers. */
class StoreCache {
    private val latest = MutableStateFlow<HandlerResult?>(null)
    /**
     * Returns the same flow typed as read-only, so only publish writes to it.
     */
    val current: StateFlow<HandlerResult?> get() = latest

    /**
     * Publishing a result equal to the current one does not notify collectors.
     */
    fun publish(result: HandlerResult) {
        latest.value = result
    }
}
