/*
 * Reduces each emitted list to its enabled FilterItems before passing it on.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class EnabledItemsFilteringCollector(val downstream: FlowCollector<Any?>, val includeAll: Boolean) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A new list for each emission; the input list is left unchanged.
        val filtered = ArrayList<Any?>()
        // Each value must be a List of FilterItem, or the cast throws.
        for (element in value as List<*>) {
            val port = (element as FilterItem).enabled
            // With includeAll every element passes. Otherwise only enabled ones do, in order.
            if (!includeAll && !port) continue
            filtered.add(element)
        }
        // Emitted even when empty: [off, off] without includeAll gives [].
        downstream.emit(filtered)
    }
}
