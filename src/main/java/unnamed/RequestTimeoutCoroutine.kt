package unnamed

import kotlin.time.Duration.Companion.seconds

class RequestTimeoutCoroutine(
    val owner: NoticeHost,
    val requestSource: Any,
) {
    suspend fun invokeSuspend() {
        // The request's message is shown as an error notice for three seconds.
        owner.show((requestSource as TimedOutRequest).message, NoticeKind.Error, 3.seconds)
    }
}
