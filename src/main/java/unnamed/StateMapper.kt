/*
 * Turns an access token into an account state by copying the host's current state.
 */
package unnamed

/** Maps the authenticator's state (its access token) to the [host]'s account state. */
class StateMapper(private val host: Host) : suspend (String?) -> AuthState {
    /**
     * Reads the host's state at call time; a null token gives a state with no access token.
     */
    override suspend fun invoke(token: String?): AuthState = host.stateFlow.value.copy(accessToken = token)
}
