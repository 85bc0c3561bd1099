/*
 * Emits the array to the collector as a list backed by that array.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ArrayToListCollector<T> {

    suspend fun collectTo(collector: FlowCollector<List<T>>, elements: Array<T>) {
        collector.emit(elements.asList())
    }
}
