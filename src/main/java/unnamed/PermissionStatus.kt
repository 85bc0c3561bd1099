/*
 * publish never returns, because a state flow never completes; it runs until its coroutine is
 * cancelled.
 */
package unnamed

/** Reports the microphone permission in the app status each time it changes. */
class PermissionStatus(private val status: StatusReporter, timer: TimerSource, private val permissions: PermissionChecker) {
    suspend fun publish() {
        permissions.granted.collect { status.report("microphone", it) }
    }
}
