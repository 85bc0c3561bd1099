/*
 * Unwraps each emitted RequestWrapper into its message before passing it to delegate; any other
 * value throws ClassCastException.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class RequestInterceptor(val delegate: FlowCollector2) : FlowCollector2 {

    override suspend fun emit(value: Any?) {
        val pp = (value as RequestWrapper).message()
        delegate.emit(pp)
    }
}
