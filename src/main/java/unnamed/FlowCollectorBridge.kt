/*
 * Calls the merged flow's transform with the stored collector and value, reading the transform
 * again on each run.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowCollectorBridge(
    private val mergedFlow: MergedFlow,
    private val collector: ValueCollector,
    private val value: Any?,
) {

    suspend fun run() {
        val resultHandler = mergedFlow.transform
        resultHandler(collector, value)
    }
}
