package unnamed

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.PipelineCall
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext

/**
 * Answers with 400 Bad Request and stops the pipeline when a request carries more than one Host header.
 */
suspend fun checkHostHeader(pipeline: PipelineContext<Unit, PipelineCall>) {
    // A request with no Host header returns here without a response; only duplicates are rejected.
    val hosts = pipeline.context.request.headers.getAll(HttpHeaders.Host) ?: return
    if (hosts.size > 1) {
        pipeline.context.respond(HttpStatusCode.BadRequest)
        // finish stops later interceptors from handling the call after the 400.
        pipeline.finish()
    }
}
