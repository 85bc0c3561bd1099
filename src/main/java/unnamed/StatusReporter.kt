/*
 * Keeps named statuses as a map in a state flow that readers observe.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The app's current status, one value per name, as the plugins report it. */
class StatusReporter {
    private val values = MutableStateFlow<Map<String, Any?>>(emptyMap())
    /**
     * Exposed as read-only, so only report can change it.
     */
    val statuses: StateFlow<Map<String, Any?>> = values

    fun report(name: String, value: Any?) {
        // update retries under contention, so concurrent reports lose no entries; a repeated name
        // replaces its old value.
        values.update { it + (name to value) }
    }
}
