/*
 * Turns an incoming CIO request and its connection scope into a server call and runs the engine
 * pipeline on it. Any throwable from the handler setup or the pipeline run goes to the engine
 * failure handler.
 */
package unnamed

import io.ktor.http.cio.Request
import io.ktor.server.cio.backend.ServerRequestScope
import io.ktor.server.engine.handleFailure
import io.ktor.server.request.ApplicationReceivePipeline
import io.ktor.util.pipeline.PipelinePhase
import io.ktor.util.pipeline.execute
import io.ktor.utils.io.cancel
import kotlinx.coroutines.CoroutineScope

class HeaderPhaseRunner(
    val owner: ServerEngine,
    val request: Request,
    val config: ServerRequestScope
) {
    suspend fun run(scope: CoroutineScope) {
        val call = ServerCall(
            owner.applicationFactory(),
            request,
            config.input,
            config.output,
            owner.engineDispatcher,
            owner.userDispatcher,
            config.upgraded,
            config.remoteAddress,
            config.localAddress,
            scope.coroutineContext
        )
        try {
            ExpectContinueHandler(call, owner, config.output).also { v ->
                call.request.pipeline.let {
                    val type = ApplicationReceivePipeline.Before
                    val key = PipelinePhase("ExpectedHeaderPhase")
                    // Placing the new phase before the receive pipeline's Before phase makes the
                    // ExpectContinueHandler intercept ahead of any body receiving.
                    it.insertPhaseBefore(type, key)
                    it.intercept(key, v)
                }
            }
            val enginePipeline = owner.pipeline
            enginePipeline.execute(call)
        } catch (e: Throwable) {
            handleFailure(call, e)
        } finally {
            // Runs on success and failure alike, so the request input is cancelled and its buffer
            // released whenever the call ends.
            call.request.let {
                it.input.cancel()
                it.buffer.release()
            }
        }
    }
}
