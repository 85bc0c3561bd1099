/*
 * Declares what the audio stream code needs from a phone session: its responders and settings
 * flow, its stream requests, a source of stream ids and a suspending start.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Minimal form of an audio stream session with the phone (the full session belongs to the sessions
 * issue): how it answers streams, its responders, its settings and the streams it requests.
 */
interface RSocketSession {
    val strategy: ResponderStrategy
    val responders: Responders
    val settingsFlow: Flow<ResponderSettings>
    val requests: StreamRequests

    fun nextStreamId(): Int

    suspend fun start(request: StartRequest)
}
