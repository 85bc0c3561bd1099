/*
 * Lets a plain callback observe a flow's states by adapting the callback into a flow collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Is told each state a [StateReadCoroutine] reads. */
fun interface StateObserver {
    fun onState(state: Any?)
}

/** Hands each collected state to [observer]. */
class StateObserverAdapter(private val observer: StateObserver) : FlowCollector<Any?> {
    /**
     * Calls the observer on the collecting coroutine, without suspending.
     */
    override suspend fun emit(value: Any?) = observer.onState(value)
}
