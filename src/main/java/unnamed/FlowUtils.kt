package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal object FlowUtils {
    /**
     * Never returns normally: after emitting, it always throws AbortFlowException carrying meta.
     */
    internal suspend fun FlowCollector2.emitOrThrow(value: Any?, meta: Any?) {
        emit(value)
        throw AbortFlowException(meta)
    }
}
