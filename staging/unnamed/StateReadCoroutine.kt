package unnamed

class StateReadCoroutine(
    private val holder: StateHolder,
    private val observer: StateObserver
) {
    suspend fun run() {
        // The lambda reads holder.state.current() each time it is invoked, not once here.
        val flow = StateFlows.fromProvider { holder.state.current() }
        flow.collect(StateObserverAdapter(observer))
    }
}
