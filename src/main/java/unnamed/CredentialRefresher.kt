/*
 * Submits the formatted token of the request, which must be a TokenAuthRequest, through the remote
 * service, then clears the result state.
 */
package unnamed

import androidx.compose.runtime.MutableState

class CredentialRefresher<T>(
    private val authManager: AuthManager,
    private val request: AuthRequest,
    private val resultState: MutableState<T?>,
) {
    suspend fun refresh() {
        authManager.repository.remote.service.submit(TokenFormatter.format((request as TokenAuthRequest).token.value))
        resultState.value = null
    }
}
