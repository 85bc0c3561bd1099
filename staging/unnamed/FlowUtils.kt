package unnamed

internal object FlowUtils {
    /**
     * Never returns normally: after emitting, it always throws EmitAbortException carrying meta.
     */
    internal suspend fun FlowCollector2.emitOrThrow(value: Any?, meta: Any?) {
        emit(value)
        throw EmitAbortException(meta)
    }
}
