/*
 * Removes every item whose key equals excludedKey from each emitted list and forwards the filtered
 * copy downstream; an empty input list forwards an empty list.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ExclusionFilter(
    val downstream: FlowCollector<List<KeyedItem>>,
    val excludedKey: String
) : FlowCollector<List<KeyedItem>> {
    override suspend fun emit(value: List<KeyedItem>) {
        val list = ArrayList<KeyedItem>()
        for (item in value) {
            if (item.key != excludedKey) list.add(item)
        }
        downstream.emit(list)
    }
}
