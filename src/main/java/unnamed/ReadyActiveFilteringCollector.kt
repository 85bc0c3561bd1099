/*
 * Filters a flow of ZipFlow values. Only values that are both ready and active reach the delegate
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ReadyActiveFilteringCollector(
    val delegate: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // An unchecked cast: any value that is not a ZipFlow throws ClassCastException here.
        val typedValue = value as ZipFlow
        // Only values both ready and active pass on; others drop silently.
        if (typedValue.ready) {
            if (typedValue.active) {
                delegate.emit(value)
            }
        }
    }
}
