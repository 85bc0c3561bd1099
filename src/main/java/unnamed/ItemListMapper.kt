package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Unwraps each payload of the incoming list to its list item and passes the new list on.
 */
class ItemListMapper(
    val upstream: FlowCollector<List<ListItem>>,
) : FlowCollector<List<PayloadItem>> {
    override suspend fun emit(value: List<PayloadItem>) {
        val items = ArrayList<ListItem>(value.size)
        for (payload in value) {
            // Unchecked cast: a payload whose content is not a ListItem throws ClassCastException,
            // and nothing is emitted.
            items += payload.content as ListItem
        }
        upstream.emit(items)
    }
}
