package unnamed

class RetryWaitCoroutine(
    val owner: RetryState,
    val retryCount: Int,
) {
    suspend fun invokeSuspend() {
        // Passes retryCount unchanged to owner.retries; nothing else happens here.
        owner.retries.value = retryCount
    }
}
