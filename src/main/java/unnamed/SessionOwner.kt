/*
 * Declares how a peer session is seen. A RemoteEndpoint reports what the peer says of itself, and
 * a PeerHost says whether the hosting side is up. A SessionOwner joins these with the streams,
 * devices, levels, input and send calls that screens and routes use.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/** Anything that tells what its peer said about itself. */
interface RemoteEndpoint {
    fun remoteInfo(): Flow<RemoteInfo>
}

/** The side of a session that hosts it: whether it is up. */
fun interface PeerHost {
    fun hostStatus(): Flow<*>
}

/** A session with a peer, as the app's screens and routes see it. */
interface SessionOwner : RemoteEndpoint {
    /** The app settings the session reads and writes. */
    val dispatcher: Dispatcher
    /**
     * The question shown when a peer asks to join; see UserPrompt.
     */
    fun promptUser(): UserPrompt
    fun isLocal(): Boolean
    fun outgoingState(): Flow<*>
    fun hostStatus(): Flow<*>
    fun host(): PeerHost
    fun localId(): UniqueId
    /**
     * Pending and active streams are separate flows, each emitting lists of streams.
     */
    fun pendingStreams(): Flow<List<PeerStream>>
    fun activeStreams(): Flow<List<PeerStream>>
    fun deviceStatus(): Flow<*>
    fun audioLevels(): Flow<*>
    fun inputEvents(): Flow<*>
    suspend fun sendText(message: StringMessage)
    suspend fun sendMediaKey(key: MediaKey)
    suspend fun closeGracefully(reason: DisconnectReason, timeout: Duration)
    suspend fun isSameRemote(other: RemoteEndpoint): Boolean
}

/** What the user is asked when a peer wants a session: allow the peer of session [sessionId] named [name]? */
data class UserPrompt(val sessionId: String, val name: String?)
