package unnamed

internal class MessageDispatcher {
    suspend fun dispatch(sink: Pipe) {
        // Every dispatch uses the same default target; callers choose only the sink.
        FlowOps.collectOn(sink, MessageDispatcherDefaults.target)
    }
}
