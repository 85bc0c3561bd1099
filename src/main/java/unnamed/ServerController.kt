/*
 * Wraps ServerStarter so that each start and stop also posts a line to the event queue, formed as
 * "Server " followed by the state's text.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

/** The server switch of the Home screen; each start and stop goes on the event queue, in words. */
class ServerController(
    private val gateway: RequestGateway,
    private val events: EventQueue,
    private val starter: ServerStarter,
    private val platform: PlatformServices,
) {
    val state: StateFlow<ServerState> = starter.state

    suspend fun start() = events.post("Server ${starter.start().text}")

    /**
     * Posts the Stopped text once stop returns, without reading the starter's new state.
     */
    suspend fun stop() {
        starter.stop()
        events.post("Server ${ServerState.Stopped.text}")
    }
}
