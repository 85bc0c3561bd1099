package unnamed

internal class CauseUnwrapper(
    private val error: Throwable,
) {

    // Yields the error itself, followed by each cause in its chain.
    fun unwrap(): Sequence<Throwable> = sequence {
        // Starting from error itself means the sequence always yields at least one element.
        var cause: Throwable? = error
        while (cause != null) {
            yield(cause)
            cause = cause.cause
        }
    }
}
