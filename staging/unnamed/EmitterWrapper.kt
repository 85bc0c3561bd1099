package unnamed

class EmitterWrapper(private val delegate: FlowCollector) : FlowCollector {
    /**
     * The incoming value is dropped; every emission becomes UpdateSignal.
     */
    override suspend fun emit(value: Any?) {
        delegate.emit(UpdateSignal)
    }
}
