/*
 * Runs checkHostHeader against the pipeline call and does nothing else.
 */
package unnamed

import io.ktor.server.application.PipelineCall
import io.ktor.util.pipeline.PipelineContext

internal suspend fun taskRunnerCoroutine(call: PipelineContext<Unit, PipelineCall>) {
    checkHostHeader(call)
}
