/*
 * Request-n amounts queue up in an unbounded channel through requests.offer. take adds them into a
 * running total only when that total is zero.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

/** The demand a responder stream was given by request-n frames; [take] waits for one unit before each payload. */
class RequestLimiter {
    private val credits = Channel<Int>(Channel.UNLIMITED)
    private var available = 0L

    val requests = Requests()

    suspend fun take() {
        // This loops because a zero credit leaves the total at zero. For example, offers of 0 then
        // 2 allow two takes.
        while (available == 0L) available += credits.receive()
        available--
    }

    inner class Requests {
        fun offer(n: Int): Boolean = credits.trySend(n).isSuccess
    }
}
