package unnamed

import kotlin.time.Duration.Companion.seconds

class RequestTimeoutCoroutine(
    val owner: xz4,
    val requestSource: zx3,
) {
    suspend fun invokeSuspend() {
        // The value from requestSource goes to owner.k with a fixed three-second duration.
        owner.k.a((requestSource as at3).a.b.i(), mgd.b, 3.seconds)
    }
}
