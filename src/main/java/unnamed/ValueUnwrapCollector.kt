package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the value held by each ValueHolder downstream instead of the holder itself.
 */
class ValueUnwrapCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val content = (value as ValueHolder).value
        downstream.emit(content)
    }
}
