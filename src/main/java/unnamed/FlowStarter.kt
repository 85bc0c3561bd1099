package unnamed

import kotlinx.coroutines.coroutineScope

/**
 * Suspends until fire() completes and returns whatever fire() returns.
 */
private suspend fun WebPushTemplate.activateFlow() = subscriptionFlow.fire()

/** Registers this installation's push token with the account backend that [tokens] reach. */
suspend fun WebPushTemplate.registerPushToken(tokens: TokenRepository) =
    coroutineScope(TokenLoader(tokens, FcmTokenRequest(FcmTokenData(activateFlow()))))
