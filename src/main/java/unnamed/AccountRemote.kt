/*
 * Holds the backend and a sign-out flag. The flag starts false; AccountSignIn sets it and clears
 * it.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The account backend as the account repository reaches it. The backend keeps the credential last
 * submitted, so [signedOut] marks a sign-out here until the next credential is submitted.
 */
class AccountRemote(val service: AccountBackend) {
    val signedOut = MutableStateFlow(false)
}
