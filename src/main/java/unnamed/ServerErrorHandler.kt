/*
 * Wraps the rest of the pipeline so that any throwable escaping proceed is logged and passed to an
 * ErrorFeature, unless the response has already been sent.
 */
package unnamed

import io.ktor.server.application.PipelineCall
import io.ktor.server.application.call
import io.ktor.util.pipeline.PipelineContext
import org.slf4j.Logger

class ServerErrorHandler(private val logger: Logger, private val debug: Boolean) {

    suspend fun handle(context: PipelineContext<Unit, PipelineCall>) {
        try {
            context.proceed()
        } catch (eh: Throwable) {
            val call = context.call
            // A response already sent can no longer be changed, so the error is dropped without
            // logging.
            if (call.response.isSent) {
                return
            }
            logger.error("Unhandled server error: \"${eh.message}\"", eh)
            // The response itself is used when it is an ErrorFeature; otherwise the feature is
            // looked up in the call attributes.
            val feature = call.response as? ErrorFeature
                ?: call.attributes.get(ErrorFeature.key)
            // The call and throwable are passed on only in debug mode; otherwise NoFailure is
            // used.
            val failure = if (debug) CallFailure(call, eh) else NoFailure()
            feature.handle(failure)
        }
    }
}
