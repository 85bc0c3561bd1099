/*
 * Wraps each value in ListSource before passing it to the delegate; the cast throws if the value
 * is not a StatusUpdate.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ErrorWrapEmitter(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val wrapped = ListSource((value as StatusUpdate))
        delegate.emit(wrapped)
    }
}
