package unnamed

class ErrorWrapEmitter(private val delegate: FlowCollector) : FlowCollector {
    override suspend fun emit(value: Any?) {
        // Each value must be a StatusUpdate; any other type throws ClassCastException.
        val wrapped = ListSource((value as StatusUpdate))
        delegate.emit(wrapped)
    }
}
