/*
 * Maps the cause, reports the result with the errors, then returns it.
 */
package unnamed

internal suspend fun ListErrorHandler(scope: FailureContext, cause: Throwable?, errors: List<*>): Any? {
    return ThrowableMapper.map(cause).also {
        ErrorReporter.report(errors, it, scope)
    }
}
