/*
 * Coalesces refresh requests. A conflated channel keeps at most one pending request, and the loop
 * started by launchIn runs the action once for each request it takes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Runs [action] on request; requests made while a refresh runs fold into one more refresh. */
class Refresher(private val action: () -> Unit) {
    /**
     * CONFLATED: while a refresh runs, any number of requests collapse into one, so three requests
     * made during a refresh lead to exactly one more refresh.
     */
    val trigger = Channel<Unit>(Channel.CONFLATED)

    /**
     * Runs the action at once, bypassing the request channel.
     */
    fun refresh() = action()

    fun request() {
        // On a conflated channel trySend does not suspend and only fails once the channel is
        // closed.
        trigger.trySend(Unit)
    }

    /** Refreshes on each request until [scope] ends. */
    @Suppress("UNCHECKED_CAST")
    fun launchIn(scope: CoroutineScope): Job =
        scope.launch { (RepeatLambda(this@Refresher, null) as suspend () -> Unit)() }
}
