package unnamed

/** Where the app's push token goes: the [tokenStore]. */
class TokenRepository(val tokenStore: TokenStore)
