/*
 * Declares the suspending handlers for the phone's authorization wait and server configuration
 * requests.
 */
package unnamed

/** Answers the phone's first calls: authorization and the server configuration. */
interface InitService {
    suspend fun waitAuth(request: WaitAuthRequest): WaitAuthResponse

    suspend fun getServerConfig(request: GetServerConfigRequest): GetServerConfigResponse
}
