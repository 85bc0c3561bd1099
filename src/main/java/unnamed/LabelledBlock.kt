/*
 * Coroutine exception handler named by its label: an uncaught failure is logged as a warning, then
 * onError runs.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Takes the failure of a connection named [label]: logs it and runs [onError]. */
class LabelledBlock(val label: String, private val onError: () -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Logged before onError runs, so the failure is recorded even if onError throws.
        Logger.warn("$label ended", exception)
        onError()
    }

    override fun toString() = label
}
