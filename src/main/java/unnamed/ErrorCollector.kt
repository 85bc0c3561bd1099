/*
 * Sits in a coroutine context under the CoroutineExceptionHandler key, so uncaught failures of
 * coroutines started with it reach handleException instead of the default handler.
 */
package unnamed

import io.ktor.server.application.Application
import io.ktor.server.application.log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Logs each module that fails to load on [application]'s log and keeps its error in [errors]. */
class ErrorCollector(
    private val application: Application,
    private val errors: MutableList<Throwable>,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        application.log.error("Failed to load module", exception)
        // The list belongs to the caller and only grows here, one entry per failure.
        errors.add(exception)
    }
}
