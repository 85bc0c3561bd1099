package unnamed

/** Keeps the push token with the account backend, reached through [api]. */
class TokenStore(val api: BackendApi)
