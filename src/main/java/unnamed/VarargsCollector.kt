/*
 * Emits all the arguments to the collector as one list, not element by element.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class VarargsCollector(
    private val collector: ValueCollector,
    private val args: Array<out Any?>,
) {

    suspend fun collect() {
        val list = args.asList()
        collector.emit(list)
    }
}
