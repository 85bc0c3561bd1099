package unnamed

/** The account side of signing in: it reaches the account backend through [repository]. */
class AuthManager(val repository: AccountRepository)
