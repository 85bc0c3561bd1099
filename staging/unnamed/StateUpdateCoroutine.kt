package unnamed

internal class StateUpdateCoroutine(private val state: MutableState, private val timestamp: Long, private val handler: Sink2?) {
    suspend fun execute() {
        val lastSnapshot = state.value as Value?
        if (lastSnapshot != null) {
            handler?.emit(MessageWrapper(lastSnapshot))
            state.value = null
        }

        val newSnapshot = Value(timestamp)
        handler?.emit(newSnapshot)
        state.value = newSnapshot
    }
}
