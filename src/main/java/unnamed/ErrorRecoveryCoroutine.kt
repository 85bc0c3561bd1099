package unnamed

/**
 * On failure, inspects the throwable: if it is an [ErrorWrapper] it forwards the carried
 * info to the owner and completes; otherwise it reports the error and rethrows.
 */
internal class ErrorRecoveryCoroutine(
    private val owner: suspend (ErrorInfo) -> Unit,
) {

    suspend fun recover(failure: Throwable) {
        val ex = failure
        // Any other throwable is reported with code 14 and rethrown, so the failure still reaches
        // the caller.
        if (ex !is ErrorWrapper) {
            ErrorReporter.report(14, data = null, throwable = ex)
            throw ex
        }
        val info = ex.info
        // A wrapped error is handed over and not rethrown.
        owner(info)
    }
}
