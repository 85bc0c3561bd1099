/*
 * Wraps each emitted SourceItem in a WrappedItem before passing it to the delegate.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowWrapper(
    private val delegate: ValueCollector,
) : ValueCollector {
    override suspend fun emit(value: Any?) = delegate.emit(WrappedItem(value as SourceItem))
}
