package unnamed

import kotlinx.coroutines.coroutineScope

/**
 * Hands the recipient carried by a [Wrapper] to the dispatcher, runs the follow-up work and
 * publishes the resulting value.
 */
@Suppress("EXPOSED_PARAMETER_TYPE")
class ChainedSender(
    private val dispatcher: MessageDispatcher,
    private val target: Target,
    private val originalMessage: OriginalMessage,
    private val sink: Sink,
    private val mailbox: Mailbox
) : suspend (Wrapper) -> Unit {
    /**
     * Absent or failed values in the nested result pass through unchanged, without any dispatch or
     * forwarding.
     */
    override suspend fun invoke(wrapper: Wrapper) {
        val result = wrapper.result.map { found ->
            found.map { recipient ->
                dispatcher.dispatch(recipient, target)
                // coroutineScope returns only after every child launched inside forward finishes,
                // so the recipient is returned after forwarding completes.
                coroutineScope { dispatcher.forward(originalMessage, mailbox, sink) }
                recipient
            }
        }
        publishResult(result)
    }
}
