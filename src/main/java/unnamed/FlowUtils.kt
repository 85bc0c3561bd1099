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

    /** The first [count] bytes of [event]'s data, all of it when [count] is -1. */
    fun readBytes(event: ResourceEvent, count: Int, format: JsonCodec): ByteArray = readRequestData(event, count, format)
}
