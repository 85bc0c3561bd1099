package unnamed

import kotlinx.coroutines.flow.Flow

internal class MessageDispatcher {
    suspend fun dispatch(sink: Flow<Any?>) {
        // Every dispatch uses the same default target; callers choose only the sink.
        FlowOps.collectOn(sink, MessageDispatcherDefaults.target)
    }

    /** Sends [recipient] to [target]. */
    suspend fun dispatch(recipient: Any?, target: Target) {
        target.send(recipient)
    }

    /** Puts [message] in [mailbox] and has [sink] process it. */
    suspend fun forward(message: OriginalMessage, mailbox: Mailbox, sink: Sink) {
        mailbox.send(message)
        sink.process(ClientRequest(message))
    }
}
