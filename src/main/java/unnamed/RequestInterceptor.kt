package unnamed

import kotlinx.coroutines.flow.FlowCollector

class RequestInterceptor(val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not a RequestWrapper throws ClassCastException here.
        val pp = (value as RequestWrapper).message()
        delegate.emit(pp)
    }
}
