package unnamed

/** The user's account: whether the backend has a credential for it, and whether it is paid for. */
data class Account(val signedIn: Boolean, val paid: Boolean)
