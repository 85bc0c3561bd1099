/*
 * Takes the first session built from the engine's endpoint and config and, only if it is a
 * SessionOwner, runs it with both handlers.
 */
package unnamed

import kotlinx.coroutines.flow.first

public class StreamPipeline(
    val engine: StreamEngine,
) {
    public suspend fun run(
        args: SessionArgs,
        config: StreamConfig,
        startHandler: StepHandler,
        stopHandler: StepHandler,
    ) {
        val svc = engine.connection.endpoint
        val built = SessionFlow(svc, config).first()
        if (built !is SessionOwner) return
        RemoteSession.runSession(built as RemoteSession, args, startHandler, stopHandler)
    }
}
