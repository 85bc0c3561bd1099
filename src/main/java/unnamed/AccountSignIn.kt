/*
 * run submits the stored token, then leaves host to follow the provider. signIn starts one
 * callback-server job, and the code handler of that job launches complete. complete and signOut
 * change the backend's credential and the signed-out flag that AccountRepository combines into the
 * account.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import arrow.core.raise.either
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

/** The secret store's service for this program's secrets. */
internal const val SECRET_SERVICE = "com.azefsw.audioconnect"

/**
 * Signs the user in to the account and out of it. [signIn] starts the local callback server on the
 * first free port of [ports]; the code the provider's redirect brings completes the provider's
 * login, and the token it gives is kept in the secret store, submitted to the account backend and
 * followed by this installation's push token. [signOut] goes through the provider's logout page and
 * deletes the stored token. [run] submits the token kept from an earlier run.
 */
class AccountSignIn(
    val host: Host,
    private val auth: AuthManager,
    private val push: WebPushTemplate,
    private val tokens: TokenRepository,
    private val ports: PortRange,
    private val scope: CoroutineScope,
) {
    /** The callback address while a sign-in waits for the provider's redirect; null otherwise. */
    val pending = mutableStateOf<String?>(null)
    /**
     * The callback server's job. Once it has finished or been cancelled, signIn may start another.
     */
    private var server: Job? = null

    /** Submits the stored token, if any, then follows the provider's state until cancelled. */
    suspend fun run() {
        // Waits on StorageGate before the secret store is touched.
        StorageGate.await()
        // A null value means no token was stored, and the submit is skipped.
        JniStorage.getValue(SECRET_SERVICE, TOKEN_KEY, "app")?.let { submit(it) }
        host.run()
    }

    /** Starts the callback server unless one already waits. */
    fun signIn() {
        // A second signIn while the server is still active does nothing.
        if (server?.isActive == true) return
        server = scope.launch {
            // The code handler launches complete in scope, not in the server job. The
            // server?.cancel() that complete runs at its end therefore cannot cancel complete
            // itself.
            ServerStartCoroutine(ports, { result ->
                if (result is Success) pending.value = "http://127.0.0.1:${result.value}/"
                Logger.info("Sign-in callback: ${pending.value ?: result}")
            }, { Logger.warn("Sign-in failed: $it") }, { Logger.info("Sign-in cancelled") }, { code ->
                scope.launch { complete(code) }
            }).run()
        }
    }

    /** The provider's login answers the callback's [code] with the token, which is kept and submitted. */
    private suspend fun complete(code: String) {
        try {
            // The code is queued for the authenticator before signIn, so the provider's login can
            // take it.
            host.authenticator.answers += code
            host.signIn(SOURCE)
            // A last request that is not a RequestType, or has no token, returns here. The finally
            // block still stops the server.
            val token = (host.requestToken(Request()).last() as? RequestType)?.token ?: return
            StorageGate.await()
            // A non-null result is a storage error. It is only logged, and the token is still
            // submitted for this run.
            JniStorage.setValue(SECRET_SERVICE, TOKEN_KEY, "app", token)?.let { Logger.warn("The token was not stored: ${StorageErrors.fromJni(it)}") }
            submit(token)
            push.registerPushToken(tokens)
            Logger.info("Signed in")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is neither logged as a failure nor swallowed.
            throw e
        } catch (e: Exception) {
            Logger.warn("Sign-in failed", e)
        } finally {
            // The server stops whether the sign-in worked, failed or was cancelled.
            server?.cancel()
        }
    }

    private suspend fun submit(token: String) {
        CredentialRefresher(auth, TokenAuthRequest(AuthToken(token)), pending).refresh()
        // The flag is cleared after the refresh, so the account counts as signed in again.
        auth.repository.remote.signedOut.value = false
    }

    /** Logs out at the provider; its success page signs the account out here, then the stored token goes. */
    suspend fun signOut() = coroutineScope {
        val session = WebSession()
        // UNDISPATCHED runs the handler at once up to its first suspension, so it is registered on
        // the session before logout uses it.
        launch(start = CoroutineStart.UNDISPATCHED) {
            LogoutSuccessHandler { auth.repository.remote.signedOut.value = true }(RoutingHandler(session))
        }
        host.authenticator.logout(session)
        // A failed deletion is only logged. The sign-out mark that the handler set stays.
        either<StorageError, Unit> { DeleteStoredValueAction(TOKEN_KEY, this) }.onLeft { Logger.warn("The token was not deleted: $it") }
    }

    companion object {
        const val TOKEN_KEY = "token"
        private val SOURCE = EventSource("main")
    }
}
