package unnamed

import kotlinx.coroutines.CoroutineScope

class HeaderPhaseRunner(
    val owner: ServerEngine,
    val request: IncomingRequest,
    val config: RequestScope
) {
    suspend fun run(scope: CoroutineScope) {
        val call = ServerCall(
            owner.applicationFactory() as ServerApplication,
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
            ExpectHeaderInterceptor(call, owner, config.output, null).also { v ->
                call.request.pipeline.let {
                    // A dedicated phase is added to the request pipeline and the interceptor
                    // registered on it.
                    val type = ReceiveStages.BEFORE
                    val key = PipelineStage("ExpectedHeaderPhase")
                    it.insertPhase(type, key)
                    it.intercept(key, v)
                }
            }
            val enginePipeline = owner.pipeline
            ScopedRunner.run(SubmitCoroutine(enginePipeline, call, null))
        } catch (e: Throwable) {
            // Failures from the phase setup and the pipeline run both go here instead of
            // propagating.
            FailureHandler.handle(call, e)
        } finally {
            // Runs on every exit path, so the input is cancelled and the buffer released.
            call.request.connection.let {
                it.input.cancel()
                it.buffer.release()
            }
        }
    }
}
