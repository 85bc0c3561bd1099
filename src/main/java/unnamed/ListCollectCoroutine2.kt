/*
 * Emits the stored array to the collector as one List, copied each time execute runs.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class ListCollectCoroutine2(private val collector: FlowCollector<Any?>, private val items: Array<Any?>) {
    suspend fun execute() {
        val list = items.toList()
        collector.emit(list)
    }
}
