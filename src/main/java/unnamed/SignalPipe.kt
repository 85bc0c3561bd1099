/*
 * Pairs a conflated channel with a flow view of it, for one-way wake-up signals.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/** The channel of wake-up signals a Controller sends to its worker, which takes them as [updates]. */
class SignalPipe {
    /**
     * Conflated, so a send never suspends, and signals that have not been read collapse into the
     * latest one.
     */
    val signals = Channel<Any?>(Channel.CONFLATED)
    val updates = signals.receiveAsFlow()
}
