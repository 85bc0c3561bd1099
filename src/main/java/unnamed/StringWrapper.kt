package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class StringWrapper(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Every value must be a TextPayload; anything else throws ClassCastException.
        delegate.emit(StringMessage((value as TextPayload).text));
    }
}
