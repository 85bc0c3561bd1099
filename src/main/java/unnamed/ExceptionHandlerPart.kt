/*
 * Under the CoroutineExceptionHandler key, it receives uncaught failures of coroutines launched in
 * a scope whose context contains it.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** The app scope's handler for coroutines that fail with nobody to catch the error: it logs it. */
class ExceptionHandlerPart : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Printing the context names the failing coroutine's context elements.
        Logger.error("Uncaught exception in $context", exception)
    }
}
