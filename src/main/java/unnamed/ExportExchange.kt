/*
 * Each handle call builds a fresh ExportCoroutine from the shared owner, stream and both channels
 * and awaits it, so per-request state lives in that coroutine, not here.
 */
package unnamed

import java.io.OutputStream

/**
 * The export link to the peer: each request is run as an [ExportCoroutine] exchange on [output], with
 * the peer's results arriving on [results] and its responses on [responses].
 */
class ExportExchange(
    private val owner: ExportOwner,
    private val output: OutputStream,
    private val results: TaskChannel,
    private val responses: TaskChannel,
) : ExportHandler {
    override suspend fun handle(request: ExportRequest): ExportOptions? =
        ExportCoroutine(owner, request, output, results, responses)()
}
