/*
 * Combines three flows into Account values and emits again whenever any of them changes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The user's account as the account backend ([remote]) and the purchase service see it. */
class AccountRepository(val remote: AccountRemote, private val purchases: PurchaseManager) {
    /**
     * A kept credential with signedOut true gives signedIn false, so a sign-out shows at once.
     */
    fun accounts(): Flow<Account> =
        combine(remote.service.session, remote.signedOut, purchases.paid) { credential, out, paid -> Account(credential != null && !out, paid) }
}
