/*
 * Service through which receiver sessions for the phone's audio are requested.
 */
package unnamed

/** The sessions in which this computer plays the phone's audio. */
interface ReceiverService {
    /**
     * Suspends until the service has answered the request.
     */
    suspend fun createReceiverSession(request: CreateReceiverSessionRequest): CreateReceiverSessionResponse
}
