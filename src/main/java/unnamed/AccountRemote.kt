package unnamed

/** The account backend as the account repository reaches it. */
class AccountRemote(val service: AccountBackend)
