/*
 * Turns a flow of flags into a flow of one export request. It emits only for values exactly equal
 * to true.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Emits [request] to [downstream] for each state that takes it (`true`); other states pass nothing. */
class RequestCollector(
    private val downstream: FlowCollector<Any?>,
    private val request: ExportRequest,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value other than Boolean true, including null and false, is skipped.
        if (value == true) downstream.emit(request)
    }
}
