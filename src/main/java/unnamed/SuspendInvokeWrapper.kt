/*
 * Emits the wrapped function's result for args[0] and args[1]; fewer than two args throws.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SuspendInvokeWrapper(
    private val owner: suspend (Any?, Any?) -> Any?,
) {
    suspend operator fun invoke(flow: FlowCollector2, args: Array<Any?>) {
        flow.emit(owner(args[0], args[1]))
    }
}
