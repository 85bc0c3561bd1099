/*
 * At start, follows the checker's granted flow, skips nulls, and posts each value to the event
 * queue until the plugin scope ends.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** Posts each decided microphone permission to the event queue, as the pair ("microphone", granted). */
class QueuePermissionPlugin(private val queue: EventQueue, private val permissions: PermissionChecker) : Plugin {
    override fun start(scope: CoroutineScope) {
        scope.launch { permissions.granted.filterNotNull().collect { queue.post("microphone" to it) } }
    }
}
