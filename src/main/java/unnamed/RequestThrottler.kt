/*
 * Delays a call whose key was last seen less than a second ago. Each key's last call time is kept
 * in milliseconds in a concurrent map. A throttling log event is scheduled through a one-minute
 * gate.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay

class RequestThrottler(
    private val timeSource: ClockProvider
) {
    private val lastRequestTimes = ConcurrentHashMap<String, Long>()

    private val throttleGate =
        ThrottleGate(
            1.minutes,
            timeSource
        )

    suspend fun throttle(key: String) {
        val lastClickTime = lastRequestTimes[key]

        // A key with no recorded time is never delayed.
        if (lastClickTime != null && (System.nanoTime() / 1000000 - lastClickTime) < MIN_CLICK_INTERVAL_MS) {
            throttleGate.schedule(::onClientThrottled)
            delay(MIN_CLICK_INTERVAL_MS)
        }

        // Recorded after any delay, so a delayed call stores the later time.
        lastRequestTimes.put(key, System.nanoTime() / 1000000)
    }

    companion object {
        private const val MIN_CLICK_INTERVAL_MS = 1000L

        fun onClientThrottled() {
            Logger.track("client_throttled", null)
        }
    }
}
