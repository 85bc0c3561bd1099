/*
 * Runs block with the transformed input, the pipeline call and the pipeline subject, bracketed by
 * AttributeGuard.enter and AttributeGuard.exit under the source key's name and the tag.
 */
package unnamed

import io.ktor.server.application.PipelineCall
import io.ktor.server.application.call
import io.ktor.util.AttributeKey
import io.ktor.util.pipeline.PipelineContext

class ExecuteWithRetry(
    private val source: AttributeKey<*>,
    private val tag: String,
    private val block: suspend (Any?, PipelineCall, Any) -> Unit,
    private val transform: (Any?, PipelineContext<Any, PipelineCall>) -> Any?,
    private val input: Any?,
    private val context: PipelineContext<Any, PipelineCall>
) {

    suspend operator fun invoke() {
        val enterName = source.name
        AttributeGuard.enter(enterName, tag)
        // transform runs after enter, so it falls inside the guarded span.
        val transformed = transform(input, context)
        val call = context.call
        val value = context.subject
        block(transformed, call, value)
        val exitName = source.name
        // Reached only when transform and block both return normally; an exception from either
        // leaves exit uncalled.
        AttributeGuard.exit(exitName, tag)
    }
}
