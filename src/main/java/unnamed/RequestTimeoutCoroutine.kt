package unnamed

import kotlin.time.Duration.Companion.seconds

class RequestTimeoutCoroutine(
    val owner: xz4,
    val requestSource: zx3,
) {
    suspend fun invokeSuspend() {
        // The request's message is shown as an error notice for three seconds.
        owner.show((requestSource as TimedOutRequest).message, NoticeKind.Error, 3.seconds)
    }
}

private typealias xz4 = NoticeHost
private typealias zx3 = Any
