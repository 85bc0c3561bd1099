/*
 * update changes the count atomically, up one for present and down one for gone, so concurrent
 * calls lose no step.
 */
package unnamed

import kotlinx.coroutines.flow.update

/** Tells [tracker] when a connection becomes present and when it is gone. */
class PresenceListener(private val tracker: PresenceTracker) {
    fun present(isPresent: Boolean) = tracker.present.update { if (isPresent) it + 1 else it - 1 }
}
