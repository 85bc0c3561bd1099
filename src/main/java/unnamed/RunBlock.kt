/*
 * Opens the audio streams for an endpoint and stores them in the manager's client state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Routes [endpoint] into [manager]'s streams. */
class RunBlock(private val manager: AudioRouteManager, private val endpoint: AudioEndpointConfig?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Replaces the stream value as a whole; a null endpoint is passed on unchanged.
        manager.client.streams.value = AudioRouteManager.openStreams(manager, endpoint)
    }
}
