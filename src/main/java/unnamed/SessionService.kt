/*
 * Three suspend calls, each taking one request and returning its response, for the current audio
 * session.
 */
package unnamed

/** Changes the current audio session at the phone's request. */
interface SessionService {
    suspend fun changeAudioDevice(request: ChangeAudioDeviceRequest): ChangeAudioDeviceResponse

    suspend fun enableOrDisable(request: EnableOrDisableRequest): EnableOrDisableResponse

    suspend fun updateName(request: UpdateNameRequest): UpdateNameResponse
}
