/*
 * Passes each item batch downstream as a list, keeping only the items whose direction is the
 * filter.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class HeadersFilteringCollector(
    private val downstream: FlowCollector<Any?>,
    private val filter: Headers?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not an ItemBatch throws ClassCastException.
        val batch = value as ItemBatch
        // Items match by identity of headers, not equality. A null filter passes the batch's own
        // list through.
        val list = if (filter != null) {
            batch.items.filterTo(ArrayList()) { (it as Item).headers === filter }
        } else {
            batch.items
        }

        downstream.emit(list)
    }
}
