/*
 * Runs a block within a client request pipeline step, passing it the request context, the subject
 * and any TypeInfo stored in the request attributes. A non-null OutgoingContent replaces the
 * subject through proceedWith, while null leaves the pipeline untouched.
 */
package unnamed

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.reflect.TypeInfo

class ScopedBlockRunner(
    private val block: suspend BlockContext.(Any?, Any?, TypeInfo?) -> OutgoingContent?
) {
    suspend fun run(scope: PipelineContext<Any, HttpRequestBuilder>) {
        val blockContext = BlockContext()
        val context = scope.context
        val subject = scope.subject
        // The context must be an HttpRequestBuilder, or this cast throws.
        val attributes = (scope.context as HttpRequestBuilder).attributes
        val key = AttributeKeys.typeInfo
        // When no TypeInfo was stored, the block receives null.
        val typeInfo = attributes.getOrNull(key)
        val result = block(blockContext, context, subject, typeInfo)
        if (result != null) {
            scope.proceedWith(result)
        }
    }
}
