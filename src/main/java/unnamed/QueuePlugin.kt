/*
 * Starts one endless loop on the provider's dispatcher that takes queue events one at a time and
 * logs each under "queue" until the scope is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Takes the queued events in order, on the I/O dispatcher, and tracks each one. */
class QueuePlugin(private val queue: EventQueue, private val dispatchers: DispatcherProvider) : Plugin {
    override fun start(scope: CoroutineScope) {
        scope.launch(dispatchers.dispatcher.value) {
            while (true) Logger.track("queue", queue.take().toString())
        }
    }
}
