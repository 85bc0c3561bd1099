/*
 * Two suspend calls: one creates a sender session, the other turns the sending of audio on or off.
 */
package unnamed

/** The sessions in which this computer sends audio to the phone. */
interface SenderService {
    suspend fun createSenderSession(request: CreateSenderSessionRequest): CreateSenderSessionResponse

    suspend fun sendAudio(request: SendAudioRequest): SendAudioResponse
}
