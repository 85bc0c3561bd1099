package unnamed

class StateReadCoroutine(
    private val holder: StateHolder,
    private val observer: StateObserver
) {
    suspend fun run() {
        // The lambda reads holder.current.value each time it is invoked, not once here.
        val flow = StateFlows.fromProvider { holder.current.value }
        flow.collect(StateObserverAdapter(observer))
    }
}
