package unnamed

/** The account backend's API, called through [client]. */
class BackendApi(val client: AccountBackend)
