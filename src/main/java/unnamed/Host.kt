/*
 * Wraps a sign-in provider: its methods sign in, log and track auth errors and turn token lookups
 * into a TokenResult, while three public flows hold the account state, the last failed login's
 * record and side events. Sign-in failures are logged and passed to the failure action instead of
 * being thrown.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

/**
 * The sign-in host: it keeps the account state ([stateFlow]) in step with the [authenticator],
 * signs in, answers token requests with their side events ([eventHandler]) and keeps the source of
 * the last failed login in [store].
 */
class Host(val authenticator: SignInProvider) {
    val stateFlow = MutableStateFlow(AuthState(null))
    val store = MutableStateFlow<Wrapper?>(null)
    val eventHandler = MutableSharedFlow<Any>()

    /** Follows the authenticator's state until cancelled. */
    suspend fun run() = initializeSession()

    suspend fun signIn(source: EventSource) {
        try {
            authenticator.authenticate()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.warn("Login from ${source.name} failed", e)
            loginFailedAction(source)
        }
    }

    /** The current access token, then the request's result. */
    fun requestToken(request: Request): Flow<Any?> = flow { resultHandler(this, request) }

    /** A new session starts with no failed login on record. */
    fun prepare() {
        store.value = null
    }

    fun reportError(source: EventSource, code: String, message: String) {
        Logger.error("$message ($code, from ${source.name})")
        // Also tracked under the category auth, with the code and source name.
        Logger.track("auth", code, source.name)
    }

    /** A token at hand, none ([TokenAll]: one must be loaded) or the provider's failure. */
    suspend fun resolveRequest(request: Request): TokenResult = try {
        // A token t gives RequestType(t); a null token gives TokenAll.
        authenticator.token()?.let(::RequestType) ?: TokenAll
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Other failures come back as a value, so callers branch on the result instead of
        // catching.
        Unexpected(e)
    }

    fun handleUnexpected(result: Unexpected) {
        Logger.error("The token request failed", result.error)
    }
}
