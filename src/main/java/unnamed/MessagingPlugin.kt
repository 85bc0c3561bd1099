package unnamed

import kotlinx.coroutines.CoroutineScope

/** The messages to and from the phone; the message router does the work. */
class MessagingPlugin(router: MessageRouter, messageIds: MessageIdSource) : Plugin {
    override fun start(scope: CoroutineScope) {}
}
