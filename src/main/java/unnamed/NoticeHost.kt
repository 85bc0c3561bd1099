/*
 * Holds at most one notice on screen: show publishes a text-and-kind pair, waits out the duration,
 * then takes that pair down.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

enum class NoticeKind { Error }

/** A request that got no answer in time; [message] says which. */
class TimedOutRequest(val message: String)

/** The notice on screen ([current], null when none): [show] puts one up for a while. */
class NoticeHost {
    val current = MutableStateFlow<Pair<Any?, NoticeKind>?>(null)

    suspend fun show(text: Any?, kind: NoticeKind, duration: Duration) {
        val notice = text to kind
        current.value = notice
        // The finally also runs on cancellation, so a cancelled show still removes its notice
        // unless a different one has replaced it.
        try {
            delay(duration)
        } finally {
            // A newer notice stays up.
            current.compareAndSet(notice, null)
        }
    }
}
