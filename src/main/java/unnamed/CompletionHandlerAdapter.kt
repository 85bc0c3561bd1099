/*
 * Passes the job's completion cause straight to handler: null on normal completion, otherwise the
 * failure or cancellation exception.
 */
package unnamed

/** Runs [handler] when the job it is registered on completes. */
class CompletionHandlerAdapter(private val handler: (Throwable?) -> Unit) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = handler(cause)
}
