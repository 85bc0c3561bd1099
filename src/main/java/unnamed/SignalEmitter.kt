/*
 * Each call to run emits one Unit to the collector as a bare signal.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SignalEmitter(private val collector: FlowCollector<Unit>) {

    suspend fun run() {
        collector.emit(Unit)
    }
}
