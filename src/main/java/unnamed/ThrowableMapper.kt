/*
 * Turns a failure, which may be null, into an ErrorInfo; a null cause gives the text "null".
 */
package unnamed

/** Where a [ListErrorHandler] reports a failure. */
typealias FailureContext = ErrorReporter

internal object ThrowableMapper {
    /** [cause] as an [ErrorInfo]: its message, or its name when it has none. */
    fun map(cause: Throwable?): ErrorInfo = ErrorInfo(cause?.message ?: cause.toString())
}
