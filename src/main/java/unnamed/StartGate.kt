/*
 * Emits START downstream the first time a positive count arrives; the shared guard's started flag
 * stops later positive values from emitting again.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class StartGate(
    val guard: CloseGuard,
    val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        startIfNeeded((value as Number).toInt())
    }

    suspend fun startIfNeeded(i: Int) {
        if (i > 0 && !guard.started) {
            guard.started = true
            collector.emit(StartSignal.START)
        }
    }
}
