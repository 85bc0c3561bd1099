/*
 * start returns at once. The router runs in a child coroutine of the given scope and stops when
 * that scope is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The messages to and from the phone; the message router does the work, for as long as the plugins run. */
class MessagingPlugin(private val router: MessageRouter, messageIds: MessageIdSource) : Plugin {
    override fun start(scope: CoroutineScope) {
        scope.launch { router.run() }
    }
}
