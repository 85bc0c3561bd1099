package unnamed

internal class FetchRetryLambda(
    private val request: ReadStringLambda
) {
    /**
     * Each call builds a new ReadStringLambda sharing only request's store.
     */
    suspend operator fun invoke(): Any? =
        ReadStringLambda(request.store)
            .invoke()
}
