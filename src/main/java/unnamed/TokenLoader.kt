package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the token carried by the request to the repository's token store.
 */
class TokenLoader(private val repository: TokenRepository, private val request: TokenRequest) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only an FcmTokenRequest is accepted. Any other request makes this cast throw
        // ClassCastException.
        repository.tokenStore.api.client.register((request as FcmTokenRequest).data.fcmToken)
    }
}
