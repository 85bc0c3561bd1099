package unnamed

class RetryWaitCoroutine(
    val owner: vy6,
    val retryCount: Int,
) {
    suspend fun invokeSuspend() {
        // Passes retryCount unchanged to owner.G1; nothing else happens here.
        owner.G1.a(retryCount)
    }
}
