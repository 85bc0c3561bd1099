package unnamed

import kotlinx.coroutines.flow.Flow

/** An audio source of a session with the phone. */
interface SessionAudioSource {
    /** The local device each of its streams takes audio from, by stream index. */
    fun sourceSetting(): Flow<List<AudioDeviceRef?>>

    /** The local device each of its streams plays to, by stream index. */
    fun audioOutputSetting(): Flow<List<AudioDeviceRef?>>

    /** Whether it is the source [request] asks for. */
    fun answers(request: Request): Boolean

    /** Sends [length] bytes of its audio to [target]. */
    suspend fun send(target: Target, length: Long)
}
