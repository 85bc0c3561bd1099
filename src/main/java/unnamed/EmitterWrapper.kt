/*
 * Emits UpdateSignal to the delegate for every value it receives and discards the value itself.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class EmitterWrapper(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        delegate.emit(UpdateSignal)
    }
}
