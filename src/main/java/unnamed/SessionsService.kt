/*
 * Four suspend calls on the connection's audio sessions, each mapping a request type to its
 * response.
 */
package unnamed

/** The audio sessions of the connection: their ids, specs, stop and end. */
interface SessionsService {
    suspend fun generateSessionId(request: GenerateSessionIdRequest): GenerateSessionIdResponse

    suspend fun stop(request: StopSessionRequest): StopSessionResponse

    suspend fun updatePartialSpec(request: UpdatePartialSpecRequest): UpdatePartialSpecResponse

    suspend fun awaitCancellation(request: AwaitCancellationRequest): AwaitCancellationResponse
}
