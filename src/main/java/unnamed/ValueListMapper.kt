package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Projects a list of [TaggedItem]s down to their [TaggedItem.value]s, wraps them
 * in a [Pair] with a [ValueEmitter] of Unit and emits it to the wrapped downstream [delegate].
 */
internal class ValueListMapper(
    private val delegate: FlowCollector<Pair<ListSource, ValueEmitter>>,
) : FlowCollector<List<TaggedItem>> {

    override suspend fun emit(value: List<TaggedItem>) {
        // Values keep input order, and an empty list still emits a Pair over an empty list.
        val values = ArrayList<Any?>(value.size)
        value.forEach { values.add(it.value) }
        delegate.emit(Pair(ListSource(values), ValueEmitter(Unit)))
    }
}
