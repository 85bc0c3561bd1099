/*
 * Builds a request body from the source's current state and the playback controller's origin, then
 * has the handler's runner execute it with the config's label and components.
 */
package unnamed

import unnamed.RequestInput as RequestBody
import unnamed.RequestStateSource as RequestSource

class RequestDispatchLoop(
    private val handler: DispatchHandler,
    private val source: RequestSource,
    private val config: DispatchConfig
) {

    suspend fun run() {
        val runner = handler.runner
        val state = source.requestState()
        // A config of any other type throws ClassCastException here.
        val settings = config as PlaybackDispatchConfig
        val body = RequestBody(state, settings.playbackController.origin)
        val headers = settings.label
        val metadata = settings.components
        runner.execute(body, headers, metadata)
    }
}
